/*
 * Pairs one IDoc object, fixed at construction, with a list of target items that addTargetItem
 * appends to. getTargetItems returns that same live list.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.model.TargetItem;

import java.util.ArrayList;
import java.util.List;

public class IDocWithTargetItems
{
	private final Object iDoc;
	private final List<TargetItem> targetItems;

	public IDocWithTargetItems(final Object iDoc)
	{
		this.targetItems = new ArrayList<>();
		this.iDoc = iDoc;
	}

	public void addTargetItem(final TargetItem item)
	{
		this.targetItems.add(item);
	}

	public Object getiDoc()
	{
		return iDoc;
	}

	public List<TargetItem> getTargetItems()
	{
		return targetItems;
	}
}
