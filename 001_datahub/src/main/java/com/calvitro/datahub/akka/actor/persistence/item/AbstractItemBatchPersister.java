package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.UntypedActor;

import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.model.BaseDataItem;

import java.util.List;

import scala.Option;

/**
 * Responsible for persisting in batches the items
 */
public abstract class AbstractItemBatchPersister<T extends BaseDataItem> extends UntypedActor
{
	@Override
	public void onReceive(final Object message) throws Exception
	{
		// Any other message is silently ignored.
		if (message instanceof Messages.FlushDataItems)
		{
			final Messages.FlushDataItems<T> flushMessage = (Messages.FlushDataItems<T>) message;
			onFlush(flushMessage);
		}
	}

	private void onFlush(final Messages.FlushDataItems<T> flushMessage)
	{
		// The ack is sent only after doFlush returns. If doFlush throws, no ack is sent from this
		// attempt.
		final int count = doFlush(flushMessage.items());
		sender().tell(new Messages.FlushDataItemsAck(count), self());
	}

	@Override
	public void preRestart(final Throwable reason, final Option<Object> messageOption) throws Exception
	{
		// Resends the failed FlushDataItems to itself with its original sender, so it is retried
		// after restart. This method sets no retry limit.
		final Object origMessage = messageOption.get();
		if (origMessage instanceof Messages.FlushDataItems)
		{
			final Messages.FlushDataItems flushMessage = (Messages.FlushDataItems) origMessage;
			self().tell(flushMessage, flushMessage.sender());
		}
	}

	/**
	 * Performs the final flushing of list of items
	 *
	 * @param items
	 * 		the items to persist
	 * @return number of persisted items
	 */
	protected abstract int doFlush(List<T> items);
}
