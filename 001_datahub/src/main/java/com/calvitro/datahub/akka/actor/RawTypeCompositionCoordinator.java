/*
 * Splits one composition request across every raw item type: each start message queues one work
 * item per type, and those items go to a fixed pool of RawTypeComposer children through the
 * inherited work-pulling hooks addMessageToWorkQueue, doWork, createWorkers and scheduleWork. Each
 * child gets its own paged working set and answers with RawTypeCompositionFinished. Non-failed
 * results are folded into an overall status and a running canonical item count. When no raw type
 * is left outstanding, a single RawItemCompositionFinished goes to the sender of the start
 * message. A FAILURE result or a child exception instead ends with one failure reply, and the
 * coordinator stops itself.
 */
package com.calvitro.datahub.akka.actor;

import akka.actor.ActorRef;
import akka.actor.AllForOneStrategy;
import akka.actor.Status;
import akka.actor.SupervisorStrategy;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.pf.DeciderBuilder;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.composition.CompositionStatusUtil;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.pooling.PagedCompositionWorkingSet;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.RawTypeComposerService;

import java.util.stream.IntStream;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Represents an Actor that:
 *
 * 	<li>Starts a composition actor for an raw item type</li>
 * 	<li>Updates number of canonical items created</li>
 * 	<li>Aggregates status</li>
 * 	<li>Notifies a compositionManager when all RawItemTypes have completed</li>
 */
public class RawTypeCompositionCoordinator extends AbstractWorkPullingActor<RawTypeCompositionCoordinator.WorkQueueItem, Messages.RawItemCompositionStart>
{
	private final LoggingAdapter logger = Logging.getLogger(getContext().system(), this);
	private final RawTypeComposerService rawTypeComposerService;
	private final int rawTypeComposerCount;
	/**
	 * Keeps the handler from getting two replies, since both the completion path and the
	 * supervisor strategy can try to answer.
	 */
	private boolean repliedToHandler;
	private CompositionActionStatusType overallStatus = CompositionActionStatusType.SUCCESS;
	/**
	 * Sum of itemCount over every raw type that has finished without failure.
	 */
	private long canonicalItemCount;
	/**
	 * Raw types queued but not yet finished; each start message raises it once per type and each
	 * non-failed finish lowers it by one.
	 */
	private int rawItemTypeCount = 0;
	/**
	 * Sender of the most recent start message; every reply, success or failure, goes here.
	 */
	private ActorRef compositionHandler;

	/**
	 * Used for creating the worker actors in the work-queue.
	 * @param rawTypeComposerService Composer to pass to child actors .
	 * @param rawTypeComposerCount Number of children to create.
	 */
	public RawTypeCompositionCoordinator(final RawTypeComposerService rawTypeComposerService, final int rawTypeComposerCount)
	{
		this.rawTypeComposerService = rawTypeComposerService;
		this.rawTypeComposerCount = rawTypeComposerCount;
	}

	@Override
	public void preStart() throws Exception
	{
		super.preStart();
		// Children exist before the first message arrives, so an early start can already find idle
		// workers.
		createWorkers();
		repliedToHandler = false;
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(Messages.RawItemCompositionStart.class, message -> handleCompositionStart(message))
				.match(Messages.RawTypeCompositionFinished.class,
						message -> handleCompositionFinishForRawType(message))
				.match(Messages.GiveMeWork.class, message -> handleGiveMeWork(sender()))
				.build();
	}

	private void handleCompositionStart(final Messages.RawItemCompositionStart start)
	{
		// The message is queued first and then one idle worker, if any, is scheduled; the other
		// workers pull items later through GiveMeWork.
		addMessageToWorkQueue(start);
		if (!getIdleWorkers().isEmpty())
		{
			scheduleWork(getIdleWorkers().get(0));
		}
	}

	@Override
	void addMessageToWorkQueue(final Messages.RawItemCompositionStart start)
	{
		this.compositionHandler = sender();
		// With three raw item types, one start adds three queue items that share the same start
		// message and raises rawItemTypeCount by three.
		RawItem.getItemTypes().forEach(rawType ->
		{
			rawItemTypeCount++;
			getWorkQueue().add(new WorkQueueItem(rawType, start));
		});
	}

	@Override
	void doWork(final ActorRef worker, final WorkQueueItem workQueueItem)
	{
		// The cast needs the start message's working set to be a PagedCompositionWorkingSet; any
		// other type throws ClassCastException here.
		final PagedCompositionWorkingSet compositionWorkingSet = (PagedCompositionWorkingSet) workQueueItem.start.workingSet();
		// Each raw type gets a new working set that copies pool, services, page size, action list
		// and max action size from the shared one, but takes the composition action from the
		// message's params.
		final PoolWorkingSet rawTypeWorkingSet = new PagedCompositionWorkingSet(compositionWorkingSet.getPool(),
				compositionWorkingSet.getRawItemService(), compositionWorkingSet.getCanonicalItemService(),
				compositionWorkingSet.getPageSize(), workQueueItem.start.compositionParams().getCompositionAction(),
				compositionWorkingSet.getActionList(), compositionWorkingSet.getMaxCompositionActionSize());
		worker.tell(new Messages.StartRawTypeComposition(workQueueItem.rawType, rawTypeWorkingSet, workQueueItem.start.compositionParams()), self());
	}

	private void handleCompositionFinishForRawType(final Messages.RawTypeCompositionFinished finish)
	{
		// A failed type short-circuits: the handler receives a Status.Failure, which fails an ask
		// future, and the coordinator stops without waiting for the other types.
		if (CompositionActionStatusType.FAILURE.equals(finish.status()))
		{
			compositionHandler.tell(new Status.Failure(new CompositionException("Canonical items could not be created.")), self());
			repliedToHandler = true;
			context().stop(self());
		}
		else
		{
			finishCompositionForRawType(finish);
			// The worker that just finished goes back to scheduleWork so it can take another
			// queued raw type.
			scheduleWork(sender());
		}
	}

	private void finishCompositionForRawType(final Messages.RawTypeCompositionFinished finish)
	{
		// Statuses are combined by CompositionStatusUtil, starting from SUCCESS.
		overallStatus = CompositionStatusUtil.determineOverallStatus(overallStatus, finish.status());
		canonicalItemCount += finish.itemCount();
		rawItemTypeCount--;

		// Example: three types reporting 10, 0 and 5 items take the counter from 3 to 0, and the
		// handler gets a total of 15.
		if (rawItemTypeCount == 0)
		{
			sendCompositionFinished(overallStatus, canonicalItemCount);
		}
	}

	private void sendCompositionFinished(final CompositionActionStatusType overallStatus, final long totalCount)
	{
		if (!repliedToHandler)
		{
			logger.debug("Composition finished with status: {} and count: {}", overallStatus, totalCount);
			compositionHandler.tell(new Messages.RawItemCompositionFinished(overallStatus, totalCount), self());
			repliedToHandler = true;
			// Stopping this actor also stops all of its RawTypeComposer children.
			context().stop(self());
		}
	}

	@Override
	void createWorkers()
	{
		// Workers are named raw-type-composer0 up to raw-type-composer(N-1), where N is
		// rawTypeComposerCount.
		IntStream.range(0, rawTypeComposerCount).forEach(i -> context().actorOf(RawTypeComposer.props(rawTypeComposerService), "raw-type-composer" + i));
	}

	/**
	 * Stop the actor on any exception.
	 */
	@Override
	public SupervisorStrategy supervisorStrategy()
	{
		// Under AllForOne, an exception in any child stops every child; first the handler is sent
		// FAILURE with the count gathered so far, unless a reply has already gone out.
		return new AllForOneStrategy(DeciderBuilder.matchAny(throwable -> {
			sendCompositionFinished(CompositionActionStatusType.FAILURE, this.canonicalItemCount);
			return SupervisorStrategy.stop();
		}).build());
	}

	public static class WorkQueueItem
	{
		final String rawType;
		final Messages.RawItemCompositionStart start;

		public WorkQueueItem(final String rawType, final Messages.RawItemCompositionStart start)
		{
			// These assertions run only with -ea; without it a null passes here and fails later in
			// equals or hashCode.
			assert rawType != null : "Never expect a null raw item type";
			assert start != null : "Never expect start message be null";
			this.rawType = rawType;
			this.start = start;
		}

		@Override
		public boolean equals(final Object o)
		{
			if (o != null && o instanceof  WorkQueueItem)
			{
				final WorkQueueItem that = (WorkQueueItem) o;
				// Two items are equal only when both the raw type and the start message are equal;
				// hashCode combines the same two fields with the factor 31.
				return this.rawType.equals(that.rawType) && this.start.equals(that.start);
			}
			else
			{
				return false;
			}
		}

		@Override
		public int hashCode()
		{
			int result = rawType.hashCode();
			result = 31 * result + start.hashCode();
			return result;
		}
	}
}
