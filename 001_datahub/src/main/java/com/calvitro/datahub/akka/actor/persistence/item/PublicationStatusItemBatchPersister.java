/*
 * Updates the publication status of canonical items for one composite publication. Each
 * UpdatePublicationStatus message is passed to PublicationStatusService as a batch update of
 * in-progress statuses. When the update returns, UpdatePublicationStatusCompleteAck goes to the
 * sender; other message types are ignored. If processing throws and the actor restarts, the
 * message being handled is sent to the actor again, so the restarted instance retries it.
 */
package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.Props;
import akka.actor.UntypedActor;
import akka.japi.Creator;

import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.service.publication.PublicationStatusService;

import java.io.Serializable;
import java.util.List;

import scala.Option;

/**
 * Manages the persistence of publication statuses of Canonical Items.
 */
public class PublicationStatusItemBatchPersister extends UntypedActor
{
	private PublicationStatusService publicationStatusService;

	/**
	 * Constructor
	 */
	private PublicationStatusItemBatchPersister(PublicationStatusService publicationStatusService)
	{
		this.publicationStatusService = publicationStatusService;
	}

	/**
	 * Creates an actor for this class
	 *
	 * @param publicationStatusService
	 * 		the service updating the publication statuses
	 * @return creator of the class
	 */
	protected static Props props(PublicationStatusService publicationStatusService)
	{
		// The serializable Creator lambda captures the service, which lets the constructor stay
		// private.
		return Props
				.create(PublicationStatusItemBatchPersister.class, (Creator<PublicationStatusItemBatchPersister> & Serializable) () -> new PublicationStatusItemBatchPersister(
						publicationStatusService));
	}

	@Override
	public void onReceive(final Object message) throws Exception
	{
		if (message instanceof Messages.UpdatePublicationStatus)
		{
			final Messages.UpdatePublicationStatus updateStatusMessage = (Messages.UpdatePublicationStatus) message;
			onUpdatePublicationStatus(updateStatusMessage);
		}
	}

	private void onUpdatePublicationStatus(final Messages.UpdatePublicationStatus updateStatusMessage)
	{
		doUpdatePublicationStatus(updateStatusMessage.items(), updateStatusMessage.publication(), updateStatusMessage.status());
		// The ack is sent only after the service call returns; an exception skips it and leads to
		// the restart path below.
		sender().tell(new Messages.UpdatePublicationStatusCompleteAck(), self());
	}

	@Override
	public void preRestart(final Throwable reason, final Option<Object> messageOption) throws Exception
	{
		final Object origMessage = messageOption.get();
		if (origMessage instanceof Messages.UpdatePublicationStatus)
		{
			final Messages.UpdatePublicationStatus updateStatusMessage = (Messages.UpdatePublicationStatus) origMessage;
			// The message carries its own sender, so the replayed update still acks the original
			// requester rather than this actor.
			self().tell(updateStatusMessage, updateStatusMessage.sender());
		}
	}

	/**
	 * Protected hook that delegates to the service call; a subclass can replace how statuses are
	 * stored.
	 */
	protected void doUpdatePublicationStatus(final List<CanonicalItem> items, final CompositeTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType status)
	{
		persistStatusesAndRegisterIgnoredForRetry(items, publication, status);
	}

	private void persistStatusesAndRegisterIgnoredForRetry(final List<CanonicalItem> items, final CompositeTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType status)
	{
		publicationStatusService.updateInProgressPublicationStatusesInBatch(items, publication, status);
	}

}
