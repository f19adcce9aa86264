package com.calvitro.datahub.grouping.impl;

import akka.actor.AbstractActor;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages.*;
import com.calvitro.datahub.composition.CompositionRunnerStrategy;
import com.calvitro.datahub.model.CanonicalItem;

import java.io.Serializable;
import java.util.Optional;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Actor responsible for composing/updating {@link com.calvitro.datahub.model.CanonicalItem}s from provided {@link
 * com.calvitro.datahub.model.CompositionGroup}s by executing composition operations contained in the {@link
 * com.calvitro.datahub.composition.CompositionRunnerStrategy}.
 */
public class CanonicalItemComposer extends AbstractActor
{
	private final LoggingAdapter log = Logging.getLogger(context().system(), this);

	private final CompositionRunnerStrategy compositionStrategy;

	/**
	 * Creates a new instance of the actor
	 *
	 * @param strategy
	 * 		the strategy with composition operations that should be executed
	 */
	protected CanonicalItemComposer(final CompositionRunnerStrategy strategy)
	{
		compositionStrategy = strategy;
	}

	/**
	 * Factory method for creating this actor instance. This allows the ability to provide arguments to the
	 * constructor.
	 *
	 * @param strategy
	 * 		the composition strategy to be used
	 * @return a new Props for creating this actor
	 */
	public static Props props(final CompositionRunnerStrategy strategy)
	{
		// The intersection cast makes the creator lambda serializable, together with the strategy
		// it captures.
		return Props.create(CanonicalItemComposer.class,
				(Creator<CanonicalItemComposer> & Serializable) () -> new CanonicalItemComposer(strategy));
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(ComposeItem.class, message -> compose(message))
				.build();
	}

	/**
	 * Composes/updates a {@link com.calvitro.datahub.model.CanonicalItem} instance from {@link
	 * com.calvitro.datahub.model.CompositionGroup} using strategy provided with the command.
	 *
	 * @param compose
	 * 		command for execution of composition logic
	 */
	private void compose(final ComposeItem compose)
	{
		// The group and action come with each message, and the chain comes from the strategy fixed
		// at construction, so one actor instance can compose any number of groups.
		final Optional<CanonicalItem> canonicalItem = compositionStrategy.runChain(compose.group(),compose.action());
		// An empty result means the chain produced no item. Nothing is sent back in that case, so
		// the sender gets no reply for this group.
		if (canonicalItem.isPresent())
		{
			log.debug("{}: sending merge message for canonical item with integration key: {}", self(), canonicalItem.get().getIntegrationKey());
			// The reply goes to whoever sent ComposeItem. The page composer then routes the item
			// either to merging or straight to persistence.
			sender().tell(new CanonicalItemComposed(canonicalItem.get()), self());
		}
	}
}
