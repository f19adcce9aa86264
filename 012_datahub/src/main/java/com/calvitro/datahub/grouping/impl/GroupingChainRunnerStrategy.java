/*
 * Runs a composition group through every registered GroupingHandler in registry order. Each
 * handler becomes a flatMap stage: groups it applies to are replaced by the groups it returns and
 * the rest pass through, so later handlers see the output of earlier ones. Each handler call runs
 * inside a transaction from the configured manager. The stream is lazy, so no handler runs until
 * the final collect.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.grouping.GroupingHandlerRegistry;
import com.calvitro.datahub.grouping.GroupingStrategy;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class GroupingChainRunnerStrategy implements GroupingStrategy
{
	private GroupingHandlerRegistry groupingHandlerRegistry;
	private PlatformTransactionManager platformTransactionManager;
	private boolean useParallelStreams;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T extends RawItem> Collection<CompositionGroup<T>> extractGroups(
			final CompositionGroup<T> compositionGroup)
	{
		// A null input yields one group with empty items and attributes and a null pool.
		if (compositionGroup == null) //null-object pattern
		{
			final List<CompositionGroup<T>> groups = new ArrayList<>();

			groups.add(new CompositionGroup(new ArrayList(), new ArrayList(), null));

			return groups;
		}

		Stream<CompositionGroup<T>> compositionGroupStream = Stream.of(compositionGroup);

		// The flag makes the stages run in parallel; collecting into a list still keeps encounter
		// order.
		if (useParallelStreams)
		{
			compositionGroupStream = compositionGroupStream.parallel();
		}

		// One template serves all stages, so every group() call gets a transaction with the same
		// default settings.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);

		for (final GroupingHandler handler : groupingHandlerRegistry.getGroupingHandlers())
		{
			// Each stage captures its own handler. Example: a type handler then a key handler turn
			// one group with two item types into two groups, each then split by key.
			compositionGroupStream = compositionGroupStream
					.flatMap(group -> handler.isApplicable(group)
							?
							transactionTemplate
									.execute(transactionStatus -> handler.group(group).stream())
							:
							Stream.of(group));
		}

		return compositionGroupStream.collect(Collectors.toList());
	}

	@Required
	public void setPlatformTransactionManager(final PlatformTransactionManager platformTransactionManager)
	{
		this.platformTransactionManager = platformTransactionManager;
	}

	@Required
	public void setGroupingHandlerRegistry(final GroupingHandlerRegistry groupingHandlerRegistry)
	{
		this.groupingHandlerRegistry = groupingHandlerRegistry;
	}

	@Required
	public void setUseParallelStreams(final boolean useParallelStreams)
	{
		this.useParallelStreams = useParallelStreams;
	}

}
