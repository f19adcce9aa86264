/*
 * Value object for a composite key: a map from attribute name to computed value, with equality and
 * hash taken from that map so keys built from equal values match in a HashMap.
 */
package com.calvitro.datahub.grouping.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DataItemKey
{
	private final Map<String, Object> hashKey;

	public DataItemKey()
	{
		this.hashKey = new HashMap<>();
	}

	public void addFieldValue(final String attr, final Object value)
	{
		// An existing name is overwritten. Adding values after the key is stored in a hash map
		// would change its hashCode and lose the entry.
		hashKey.put(attr, value);
	}


	public Map<String, ?> asMap()
	{
		return Collections.unmodifiableMap(hashKey);
	}

	@Override
	public boolean equals(final Object o)
	{
		return this == o || (o != null && o instanceof DataItemKey && ((DataItemKey) o).hashKey.equals(this.hashKey));
	}

	@Override
	public int hashCode()
	{
		return hashKey.hashCode();
	}
}
