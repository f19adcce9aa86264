/*
 * Collects items from PersistItems messages and acknowledges each message at once. Items go to a
 * persistence router as FlushDataItems batches of at most bufferSize items. FlushBuffer sends
 * whatever remains and starts waiting: once the number of FlushDataItemsAck replies equals the
 * number of batches sent, the flush requester gets PersistenceCompleteAck and the counters reset.
 * If the watched router terminates, PersistItemsFailure is sent to the flush requester or, failing
 * that, to the last item sender.
 */
package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.AbstractLoggingActor;
import akka.actor.ActorRef;
import akka.actor.OneForOneStrategy;
import akka.actor.Props;
import akka.actor.SupervisorStrategy;
import akka.actor.Terminated;
import akka.japi.Creator;
import akka.japi.pf.DeciderBuilder;
import akka.japi.pf.ReceiveBuilder;
import akka.routing.FromConfig;

import com.google.common.collect.Lists;
import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.model.BaseDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Responsible for buffering and flushing items to be persisted
 */
public class ItemBuffer<T extends BaseDataItem> extends AbstractLoggingActor
{
	private static final int DEFAULT_BATCH_SIZE = 1000;
	/**
	 * Each constructor overwrites this from its argument.
	 */
	private int bufferSize = DEFAULT_BATCH_SIZE;
	private List<T> buffer;
	/**
	 * Counts every batch sent to the router, empty batches included; it is compared with
	 * noOfFlushResponses.
	 */
	private int noOfFlushRequests;
	private int noOfFlushResponses;
	/**
	 * Set by FlushBuffer and cleared once the final ack arrives.
	 */
	private boolean awaitForFinalFlushAck;
	/**
	 * Requester of the pending flush; null when no flush is pending.
	 */
	private ActorRef flushBufferOrigin;
	/**
	 * Sender of the latest PersistItems; it is told of a router failure when no flush is pending.
	 */
	private ActorRef lastDataItemSource;
	private ActorRef itemPersistenceRouter;

	/**
	 * Constructor
	 *
	 * @param dataItemType
	 * 		the type of data items the buffer will persist
	 * @param bufferSize
	 * 		the number of items the buffer can contain
	 */
	private ItemBuffer(final DataItemType dataItemType, final int bufferSize)
	{
		this.bufferSize = bufferSize;
		this.buffer = new ArrayList<>(bufferSize);
		// For RAW this gives the bean name rawItemPersistence and the child name
		// raw-item-persister.
		final String propsBeanName = dataItemType.toString().toLowerCase() + "ItemPersistence";
		final String itemPersisterName = dataItemType.toString().toLowerCase() + "-item-persister";
		final Props itemPersistenceProps = AkkaSpringExtension.provider().get(getContext().system()).props(propsBeanName);
		// FromConfig takes the router settings from the deployment configuration for the child
		// path, applied to the Props looked up from the bean.
		itemPersistenceRouter = getContext().actorOf(FromConfig.getInstance().props(itemPersistenceProps), itemPersisterName);
		// Watching turns the router's stop into a Terminated message, handled by
		// onPersistenceFatalFailure.
		getContext().watch(itemPersistenceRouter);
	}

	/**
	 * Constructor
	 *
	 * @param itemPersistenceRouter
	 * 		the worker pool for persisting data items
	 * @param bufferSize
	 * 		the number of items the buffer can contain
	 */
	private ItemBuffer(final ActorRef itemPersistenceRouter, final int bufferSize)
	{
		this.bufferSize = bufferSize;
		this.buffer = new ArrayList<>(bufferSize);
		// This router is used as given and is not watched by this actor.
		this.itemPersistenceRouter = itemPersistenceRouter;
	}

	/**
	 * Creates props for the class
	 *
	 * @param dataItemType
	 * 		the type of data items the buffer will persist
	 * @param bufferSize
	 * 		the number of items the buffer can contain
	 * @return creator of the class
	 */
	public static Props props(final DataItemType dataItemType, final int bufferSize)
	{
		return Props.create(ItemBuffer.class, (Creator<ItemBuffer> & Serializable) () -> new ItemBuffer(dataItemType, bufferSize));
	}

	protected static Props props(final ActorRef itemPersistenceRouter, final int bufferSize)
	{
		return Props.create(ItemBuffer.class, (Creator<ItemBuffer> & Serializable) () -> new ItemBuffer(itemPersistenceRouter, bufferSize));
	}

	protected static Props props(final int bufferSize)
	{
		// ActorRef.noSender() is null, so a router has to be installed later by sending Props
		// before any items are flushed.
		return Props.create(ItemBuffer.class, (Creator<ItemBuffer> & Serializable) () -> new ItemBuffer(ActorRef.noSender(), bufferSize));
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder.match(Messages.PersistItems.class, message -> unpackAndBuffer(message))
				.match(Messages.FlushBuffer.class, message -> flushBuffer(message)).match(Messages.FlushDataItemsAck.class,
						message -> incrementFlushResponseCounter(message))
				.match(Props.class, message -> createItemPersister(message))
				.match(Terminated.class, message -> onPersistenceFatalFailure(message)).build();
	}

	private void onPersistenceFatalFailure(final Terminated message)
	{
		// The flush requester takes precedence over the last item sender; the failure is sent on
		// behalf of the terminated actor, and nothing is sent if neither is known.
		if (!Objects.isNull(flushBufferOrigin))
		{
			flushBufferOrigin.tell(new Messages.PersistItemsFailure(), message.actor());
		}
		else if (!Objects.isNull(lastDataItemSource))
		{
			lastDataItemSource.tell(new Messages.PersistItemsFailure(), message.actor());
		}
	}

	private void createItemPersister(final Props props)
	{
		// Creates an unnamed, watched child and replies to the sender with its reference.
		itemPersistenceRouter = getContext().actorOf(props);
		getContext().watch(itemPersistenceRouter);
		sender().tell(itemPersistenceRouter, self());
	}

	private void unpackAndBuffer(final Messages.PersistItems<T> message)
	{
		log().debug("{} items have been received to persist.", message.items().size());
		lastDataItemSource = sender();
		buffer.addAll(message.items());
		// With bufferSize 1000, 900 buffered and 300 arriving, 1200 items are sent as batches of
		// 1000 and 200. Items arriving while a flush awaits its acks are sent at once, so the final
		// ack covers them.
		if (buffer.size() >= bufferSize || awaitForFinalFlushAck)
		{
			emptyBufferAndSubmitItems();
		}
		// The ack means the items were accepted into the buffer, not that they are already stored.
		lastDataItemSource.tell(new Messages.PersistItemsAck<T>(message.items()), self());
	}

	private void flushBuffer(final Messages.FlushBuffer flushBufferMessage)
	{
		// Even an empty buffer yields one empty batch, so at least one ack comes back and the
		// flush can complete.
		emptyBufferAndSubmitItems();
		awaitForFinalFlushAck = true;
		flushBufferOrigin = sender();
	}

	private void emptyBufferAndSubmitItems()
	{
		final List<T> itemList = new ArrayList<>();
		itemList.addAll(buffer);
		// The buffer is replaced rather than cleared, so the copied list stays independent of
		// items that arrive later.
		buffer = new ArrayList<>(bufferSize);
		if (CollectionUtils.isNotEmpty(itemList))
		{
			// With bufferSize 1000, 2500 items give batches of 1000, 1000 and 500, counted as
			// three requests; Lists.partition rejects a size of zero.
			final List<List<T>> partitionedList = Lists.partition(itemList, bufferSize);
			partitionedList.stream().forEach(sublist -> submitItemsToRouter(sublist));
		}
		else
		{
			submitItemsToRouter(itemList);
		}
	}

	private void submitItemsToRouter(final List<T> itemList)
	{
		log().debug("Flushing the buffer of size {} to persisting router", itemList.size());
		// The message carries self() so that a restarting persister, which resends it using the
		// embedded sender, still directs its ack here.
		itemPersistenceRouter.tell(new Messages.FlushDataItems(self(), itemList), self());
		noOfFlushRequests++;
	}

	private void incrementFlushResponseCounter(final Messages.FlushDataItemsAck message)
	{
		noOfFlushResponses++;
		// Acks received before FlushBuffer are counted too; completion is checked only while a
		// flush is pending, for example on the third of three acks.
		if (awaitForFinalFlushAck && (noOfFlushRequests == noOfFlushResponses))
		{
			flushBufferOrigin.tell(new Messages.PersistenceCompleteAck(), self());
			resetStatus();
		}
	}

	private void resetStatus()
	{
		buffer = new ArrayList<>(bufferSize);
		noOfFlushRequests = 0;
		noOfFlushResponses = 0;
		awaitForFinalFlushAck = false;
		flushBufferOrigin = null;
	}

	@Override
	public SupervisorStrategy supervisorStrategy()
	{
		// A failing child is stopped; if that child is the watched router, its stop reaches this
		// actor as Terminated.
		return new OneForOneStrategy(DeciderBuilder.match(Exception.class, e -> {
			log().error("Exception thrown in ItemBuffer " + e.getMessage());
			return SupervisorStrategy.stop();
		}).build());
	}
}
