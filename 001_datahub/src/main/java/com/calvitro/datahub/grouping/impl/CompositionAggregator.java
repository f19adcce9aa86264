package com.calvitro.datahub.grouping.impl;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages.*;

import java.io.Serializable;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Used as a collection point for accumulating composition grouping messages, and signaling back to the
 * {@code replyTo} actor when it knows that the grouping logic has been completed.
 */
public class CompositionAggregator extends AbstractActor
{

	private final LoggingAdapter logger = Logging.getLogger(context().system(), this);

	/**
	 * Fixed at creation. The reply is sent only when the running count equals it exactly, so a
	 * value of 0 never triggers it.
	 */
	private final int expectedResponseCount;
	private final ActorRef replyTo;
	private int runningResponseCount = 0;
	private int runningItemCount = 0;

	/**
	 * Creates a new instance of the actor
	 *
	 * @param expectedResponseCount
	 * 		the number of composition item messages that should be received prior to signaling completion
	 * @param replyTo
	 * 		the reference to send completion message back to
	 */
	public CompositionAggregator(final int expectedResponseCount, final ActorRef replyTo)
	{
		this.expectedResponseCount = expectedResponseCount;
		this.replyTo = replyTo;
	}

	/**
	 * Factory method for creating this actor instance. This allows the ability to provide arguments to the
	 * constructor.
	 *
	 * @param expectedResponseCount
	 * 		the number of composition item messages that should be received prior to signaling completion
	 * @param replyTo
	 * 		the reference to send completion message back to
	 * @return a new Props for creating this actor
	 */
	public static final Props props(final int expectedResponseCount, final ActorRef replyTo){
		return Props.create(CompositionAggregator.class,
				(Creator<CompositionAggregator> & Serializable) () -> new CompositionAggregator(expectedResponseCount, replyTo));
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(GroupingComplete.class, message -> handleAcknowledgement(message))
				.build();
	}

	/**
	 * Handles incoming completion grouping messages, and sends a new message to the parent actor if all of its
	 * lower-level actors have sent their completion messages.
	 *
	 * @param a
	 * 		the acknowledgement message
	 */
	private void handleAcknowledgement(final GroupingComplete a)
	{
		runningResponseCount++;
		// Item counts are summed across acknowledgements. For example, three GroupingComplete(1)
		// messages produce one GroupingComplete(3) to replyTo.
		runningItemCount += a.itemCount();

		logger.debug("Received acknowledgment {} out of {}; sender is {}", runningResponseCount, expectedResponseCount, sender());

		// Using equality rather than >= means the reply is sent once. Any acknowledgement beyond
		// the expected count is only counted and logged.
		if (expectedResponseCount == runningResponseCount)
		{
			logger.debug("Sending acknowledgement to {}", replyTo);
			replyTo.tell(new GroupingComplete(runningItemCount), self());
		}
	}
}
