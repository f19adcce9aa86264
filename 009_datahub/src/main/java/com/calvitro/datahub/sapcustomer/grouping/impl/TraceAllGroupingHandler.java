/*
 * Logs each group it is asked about and never takes one on. isApplicable writes the first
 * attribute's item type, the column header and all item rows at debug level, then always returns
 * false. group, if called, returns the input group unchanged as the only entry of a new list.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Traces every composition group for debugging; it never applies, so groups are left unchanged.
 * <p/>
 */
public class TraceAllGroupingHandler extends GroupingHandlerBase implements GroupingHandler
{

	private static final Logger LOGGER = Logger.getLogger(TraceAllGroupingHandler.class.getName());

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{

		final List<CompositionGroup<T>> newGroups = new ArrayList<CompositionGroup<T>>();
		newGroups.add(compositionGroup);
		return newGroups;
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{

		if (LOGGER.isDebugEnabled())
		{
			// With debug on, this needs at least one attribute, because get(0) is called on the
			// attribute list.
			writeToLog(LOGGER,
					"Processing Relation: " + compositionGroup.getAttributes().get(0).getCanonicalAttributeModelDefinition()
							.getCanonicalItemMetadata().getItemType());
			writeGroupHeader(LOGGER);
			traceFullRawStorage(compositionGroup, LOGGER);
		}
		return false;
	}

}
