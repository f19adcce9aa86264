/*
 * Pairs one IDoc object with the target items mapped into it, appended in call order.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.domain.TargetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * IDoc instance and mapped target items used in export
 */
public class IDocWithTargetItems {

	private Object iDoc;
	private final List<TargetItem> targetItems = new ArrayList<TargetItem>();


	public Object getiDoc() {
		return iDoc;
	}

	public void setiDoc(final Object iDoc) {
		this.iDoc = iDoc;
	}

	public void addTargetItem(final TargetItem item) {
		targetItems.add(item);
	}

	/**
	 * Returns the internal list itself, so changes a caller makes affect this holder.
	 */
	public List<TargetItem> getTargetItems() {
		return targetItems;
	}


}
