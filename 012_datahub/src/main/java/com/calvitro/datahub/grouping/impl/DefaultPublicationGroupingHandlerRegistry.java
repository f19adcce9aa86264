/*
 * Holds the publication grouping handlers sorted ascending by getOrder and hands back an empty
 * list when none were set.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.grouping.PublicationGroupingHandler;
import com.calvitro.datahub.grouping.PublicationGroupingHandlerRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class DefaultPublicationGroupingHandlerRegistry implements PublicationGroupingHandlerRegistry
{
	private List<PublicationGroupingHandler> groupingHandlers;

	@Override
	public List<PublicationGroupingHandler> getGroupingHandlers()
	{
		// The fallback is a new list on each call, so anything added to it is not kept.
		return groupingHandlers != null ? groupingHandlers : new ArrayList<>();
	}

	public void setGroupingHandlers(final List<PublicationGroupingHandler> groupingHandlers)
	{
		if (groupingHandlers != null)
		{
			// The sort is stable, so handlers with equal order keep their injected order. A null
			// argument leaves the current list unchanged.
			this.groupingHandlers = groupingHandlers.stream()
					.sorted(Comparator.comparing(PublicationGroupingHandler::getOrder))
					.collect(Collectors.toList());
		}
	}
}
