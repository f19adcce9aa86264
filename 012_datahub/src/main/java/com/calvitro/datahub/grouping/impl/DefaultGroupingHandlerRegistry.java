/*
 * Keeps the grouping handlers in ascending order: the list is sorted once when set, and
 * getGroupingHandlers returns it in that order.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.grouping.GroupingHandlerRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the GroupingHandlers of the Spring context, sorted by their order.
 */
public class DefaultGroupingHandlerRegistry implements GroupingHandlerRegistry
{
	private List<GroupingHandler> groupingHandlers;

	@Override
	public List<GroupingHandler> getGroupingHandlers()
	{
		// Returns a new empty list until a list has been set, never null.
		return groupingHandlers != null ? groupingHandlers : new ArrayList<>();
	}

	public void setGroupingHandlers(final List<GroupingHandler> groupingHandlers)
	{
		// Passing null keeps whatever list was set before.
		if (groupingHandlers != null)
		{
			// Stable sort: handlers with the same order stay in the order they were injected.
			this.groupingHandlers = groupingHandlers.stream().sorted(Comparator.comparing(GroupingHandler::getOrder)).collect(Collectors.toList());
		}
	}
}
