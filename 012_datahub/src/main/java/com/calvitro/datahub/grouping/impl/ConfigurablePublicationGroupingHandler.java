package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.grouping.PublicationGroupingHandler;

/**
 * Base of the publication grouping handlers of extensions: the order is set by the handler or in its bean definition.
 */
public abstract class ConfigurablePublicationGroupingHandler implements PublicationGroupingHandler
{
	private int order;

	@Override
	public int getOrder()
	{
		return order;
	}

	public void setOrder(final int order)
	{
		this.order = order;
	}
}
