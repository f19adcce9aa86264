package com.calvitro.datahub.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attribute definitions of one item type, looked up by attribute name.
 */
public class TypeAttributeDefinitions
{
	private final String itemType;
	private final Map<String, DataItemAttribute> attributes = new LinkedHashMap<>();

	public TypeAttributeDefinitions(final String itemType, final Collection<DataItemAttribute> attributes)
	{
		this.itemType = itemType;
		attributes.forEach(attr -> this.attributes.put(attr.getPropertyName(), attr));
	}

	public String getItemType()
	{
		return itemType;
	}

	/**
	 * @return the definition of the named attribute, or null if the type has none
	 */
	public DataItemAttribute getAttribute(final String name)
	{
		return attributes.get(name);
	}

	public Collection<DataItemAttribute> getAttributes()
	{
		return Collections.unmodifiableCollection(attributes.values());
	}
}
