/*
 * Base for grouping handlers that apply when the first raw item of a group has the raw type given
 * at construction. The order defaults to 100 and can be changed through setOrder.
 */
package com.calvitro.datahub.saporder.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

public abstract class AbstractGroupingHandler implements GroupingHandler {

	private final String rawItem;
	private int order = 100;

	protected AbstractGroupingHandler(final String rawItem) {
		this.rawItem = rawItem.intern();
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		return rawItem.equals(cg.getItems().get(0).getType());
	}
}
