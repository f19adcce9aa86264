package com.calvitro.datahub.sapidocintegration.grouping;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Base of the filtering grouping handlers: a group that a subclass finds applicable is dropped. Subclasses compare the
 * group with {@link #rawItemType} and {@link #canonicalItemType} and set {@link #order}.
 */
public abstract class FilterAbstractGroupingHandler implements GroupingHandler
{
	protected int order;
	protected String rawItemType;
	protected String canonicalItemType;

	/**
	 * @return no group, so the applicable group is not composed.
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		return Collections.emptyList();
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	public void setOrder(final int order)
	{
		this.order = order;
	}

	public String getRawItemType()
	{
		return rawItemType;
	}

	@Required
	public void setRawItemType(final String rawItemType)
	{
		this.rawItemType = rawItemType.intern();
	}

	@Required
	public void setCanonicalItemType(final String canonicalItemType)
	{
		this.canonicalItemType = canonicalItemType.intern();
	}
}
