package com.calvitro.datahub.grouping.impl;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages.*;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.RandomStringUtils;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Actor responsible for extracting composition groups from {@link com.calvitro.datahub.model.CompositionGroup}s using
 * strategy specified in the {@link com.calvitro.datahub.grouping.GroupingHandlerRegistry}.
 */
public class CompositionGroupSplitter extends AbstractActor
{
	private final LoggingAdapter logger = Logging.getLogger(context().system(), this);

	/**
	 * Each splitter owns its own copy of the stack and pops one handler from it. The depth of the
	 * splitter tree is therefore bounded by the number of handlers.
	 */
	private final Stack<GroupingHandler> handlers;
	private final ActorRef aggregator;
	private final ActorRef pageComposer;

	/**
	 * Creates a new instance of the actor
	 *
	 *
	 * @param h
	 * 		the grouping handlers to use
	 * @param aggr
	 * 		the aggregator actor to send completion signal to
	 * @param composer
	 * 		the actor responsible for composition grouped items
	 */
	protected CompositionGroupSplitter(final Stack<GroupingHandler> h, final ActorRef aggr, final ActorRef composer)
	{
		handlers = h;
		aggregator = aggr;
		pageComposer = composer;
	}

	/**
	 * Creates the props for this actor
	 *
	 * @param handlers
	 * 		the grouping handlers to use
	 * @param aggr
	 * 		the aggregator actor to send completion signal to
	 * @param composer
	 * 		the actor responsible for composition grouped items
	 * @return a new Props for creating this actor
	 */
	public static Props props(final Stack<GroupingHandler> handlers, final ActorRef aggr, final ActorRef composer)
	{
		return Props.create(CompositionGroupSplitter.class,
				(Creator<CompositionGroupSplitter> & Serializable) () -> new CompositionGroupSplitter(handlers, aggr, composer));
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(GroupForComposition.class, message -> groupItems(message))
				.build();
	}

	/**
	 * Breaks incoming {@link com.calvitro.datahub.model.CompositionGroup}s into smaller ones and forwards them on to a
	 * new instance of this actor. If there are no more grouping handlers to execute, then no
	 * further action is taken besides acknowledging their existence back up the chain.
	 *
	 * @param msg
	 *       the message containing the parent {@code CompositionGroup} to break apart
	 */
	private void groupItems(final GroupForComposition msg)
	{
		logger.debug("Received GroupForComposition with {} items.", msg.group().getItems().size());

		final CompositionGroup<RawItem> group = msg.group();

		// A group is final when no handlers remain or when it has no items. An empty group still
		// goes through finishGrouping, so the page composer can lower its expected count.
		if (handlers.isEmpty() || group.isEmpty())
		{
			finishGrouping(group);
		}
		else
		{
			final List<CompositionGroup<RawItem>> extractedGroups = extractGroups(msg);

			delegateFurtherGroupExtraction(extractedGroups);
		}
	}

	/**
	 * Finish grouping with the final composition group.
	 *
	 * @param gr the final {@link com.calvitro.datahub.model.CompositionGroup}
	 */
	private void finishGrouping(final CompositionGroup<RawItem> gr)
	{
		logger.debug("Finished grouping with the final group with {} items.", gr.getItems().size());
		pageComposer.tell(new GroupGenerated(gr), ActorRef.noSender());
		// Every final group is acknowledged as exactly one item, empty or not. The aggregators add
		// these up, and the page composer subtracts the empty ones.
		aggregator.tell(new GroupingComplete(1L), ActorRef.noSender());
	}

	/**
	 * Extract the grouped composition groups with the top grouping handler applied.
	 *
	 * @param msg the composition group message
	 * @return a list of grouped {@link com.calvitro.datahub.model.CompositionGroup}s
	 */
	private List<CompositionGroup<RawItem>> extractGroups(final GroupForComposition msg)
	{
		logger.debug("Running through grouping handlers: {}", handlers);

		// The handler is popped even when it is not applicable. An inapplicable handler is thus
		// skipped for this branch, and the unchanged group is passed down.
		final GroupingHandler workHandler = handlers.pop();
		final CompositionGroup<RawItem> group = msg.group();
		if (workHandler.isApplicable(group))
		{
			final List<CompositionGroup<RawItem>> extractedGroups = workHandler.group(group);
			// A handler returning no groups has filtered out every item. Substituting one empty
			// group keeps the next aggregator's expected count at 1; with 0 expected it would
			// never report upward.
			return extractedGroups.isEmpty() ? emptyGroupForFilteredOutItems(group) : extractedGroups;
		}
		else
		{
			return Arrays.asList(group);
		}
	}

	/**
	 * Creates an empty composition group with the same attributes and pool as {@code orig}.
	 *
	 * @param orig the original raw item {@code CompositionGroup}
	 * @return a list with the new, empty group
	 */
	private List<CompositionGroup<RawItem>> emptyGroupForFilteredOutItems(final CompositionGroup<RawItem> orig)
	{
		final CompositionGroup<RawItem> empty = new CompositionGroup<>(
				Collections.emptyList(), orig.getAttributes(), orig.getPool());
		return Arrays.asList(empty);
	}

	/**
	 * Takes the list of extracted groups and delegates them further down the chain to a new instance of an
	 * actor to process.
	 *
	 * @param extractedGroups
	 * 		the collection of composition groups split from the parent
	 */
	private void delegateFurtherGroupExtraction(final List<CompositionGroup<RawItem>> extractedGroups)
	{
		final String groupSplitterName = "group-splitter-" + RandomStringUtils.randomAlphabetic(4);
		// The new aggregator expects one acknowledgement per extracted group and reports their sum
		// to this splitter's aggregator. For example, 3 final groups produce GroupingComplete(3).
		final ActorRef nextAggregator = createNextAggregator(groupSplitterName, extractedGroups.size());

		int idx = 1;
		for (CompositionGroup<RawItem> gr : extractedGroups)
		{
			// Child names must be unique among this actor's children, or actorOf throws
			// InvalidActorNameException. The running index keeps siblings apart.
			final String name = groupSplitterName + "-" + idx++;

			final ActorRef nextGroupSplitter = createNextGroupSplitter(nextAggregator, name);
			nextGroupSplitter.tell(new GroupForComposition(gr), ActorRef.noSender());
		}
	}

	/**
	 * Factory method for creating a {@code CompositionGroupSplitter} actor instance.
	 *
	 * @param nextAggregator
	 * 		the aggregator that will receive a completion message from this actor
	 * @param name
	 * 		the name of the created actor
	 * @return the created actor reference
	 */
	private ActorRef createNextGroupSplitter(final ActorRef nextAggregator, final String name)
	{
		// Every child gets its own clone because each child pops from its stack. Sharing one stack
		// would let siblings remove handlers from one another.
		final Stack<GroupingHandler> clonedHandler = (Stack<GroupingHandler>)handlers.clone();
		return context().actorOf(CompositionGroupSplitter.props(clonedHandler, nextAggregator, pageComposer),name);
	}

	/**
	 * Creates the next aggregator.
	 *
	 * @param ctx
	 * 		the context/name to create the aggregator with
	 * @param expected
	 * 		the number of acknowledgements that are expected to be sent back
	 * @return a reference to the created aggregator
	 */
	private ActorRef createNextAggregator(final String ctx, final int expected)
	{
		final ActorRef aggr = context().actorOf(CompositionAggregator.props(expected, aggregator), ctx + "-aggregator");
		logger.debug("Created {} with {} acknowledgements expected", aggr, expected);
		return aggr;
	}
}
