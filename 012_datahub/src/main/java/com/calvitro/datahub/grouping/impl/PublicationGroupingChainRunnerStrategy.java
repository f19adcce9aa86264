/*
 * Applies the registered publication grouping handlers to a list of canonical items as a chain of
 * flatMap stages, so each handler may replace an item with several items or none, and later
 * handlers see earlier results. Elapsed time is logged at trace level.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.grouping.PublicationGroupingHandler;
import com.calvitro.datahub.grouping.PublicationGroupingHandlerRegistry;
import com.calvitro.datahub.grouping.PublicationGroupingStrategy;
import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.model.CanonicalItem;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class PublicationGroupingChainRunnerStrategy implements PublicationGroupingStrategy
{
	private static final Logger logger = LoggerFactory.getLogger(PublicationGroupingChainRunnerStrategy.class);

	private PublicationGroupingHandlerRegistry handlerRegistry;



	@Override
	public <T extends CanonicalItem> List<T> applyGroupings(final List<T> items, final TargetItemCreationContext context)
	{
		// These checks run only when assertions are enabled.
		assert items != null;
		assert context != null;

		final long timestamp = System.currentTimeMillis();

		final List<PublicationGroupingHandler> handlers = handlerRegistry.getGroupingHandlers();

		if (CollectionUtils.isEmpty(handlers))
		{
			// With no handlers the input list itself is returned, not a copy.
			return items;
		}

		Stream<T> outStream = items.stream();

		for (final PublicationGroupingHandler pgh : handlers)
		{
			logger.trace("applying publication group handler {}", pgh);

			// Applicability is checked per item against the shared context. Nothing runs until
			// collect, so the trace above is logged before any item is grouped.
			outStream = outStream.flatMap(item -> pgh.isApplicable(item, context) ? pgh.group(item, context).stream() : Stream.of(item));
		}

		final List<T> resultList = outStream.collect(Collectors.toList());

		// The measured time includes fetching handlers and all grouping work done during collect.
		logger.trace("CanonicalItem publication grouping time, ms: {}", System.currentTimeMillis() - timestamp);

		return resultList;


	}

	@Required
	public void setHandlerRegistry(final PublicationGroupingHandlerRegistry handlerRegistry)
	{
		this.handlerRegistry = handlerRegistry;
	}

}
