/*
 * Holds one IDoc of any type together with a list of canonical item ids that callers add one at a
 * time.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.util.ArrayList;
import java.util.List;

public class IDocWithCanonicalItemIds
{

	private Object iDoc;
	private final List<Long> canonicalItemIds = new ArrayList<Long>();

	public Object getiDoc()
	{
		return iDoc;
	}

	public void setiDoc(final Object iDoc)
	{
		this.iDoc = iDoc;
	}

	public void addCanonicalItemId(final Long id)
	{
		canonicalItemIds.add(id);
	}

	public List<Long> getCanonicalItemIds()
	{
		// Returns the internal list itself, not a copy, so callers' changes affect this object.
		return canonicalItemIds;
	}
}
