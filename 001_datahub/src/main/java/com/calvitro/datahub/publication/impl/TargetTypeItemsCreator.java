/*
 * An actor that builds target items for one target item type, one batch at a time. On start it
 * asks its parent for work. A CreateTargetTypeItems message has its canonical items prepared by
 * the service, and each prepared item is sent to a config-routed child creator. PersistItemsAck
 * replies are counted until the number of created items equals the number of prepared items. It
 * then drops null items, registers the rest with the service, replies to the sender of the create
 * message and clears the per-batch state.
 */
package com.calvitro.datahub.publication.impl;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.AllForOneStrategy;
import akka.actor.Props;
import akka.actor.SupervisorStrategy;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.DeciderBuilder;
import akka.japi.pf.ReceiveBuilder;
import akka.routing.FromConfig;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.akka.Messages.PersistItemsAck;
import com.calvitro.datahub.akka.Messages.PersistItemsFailure;
import com.calvitro.datahub.akka.PublicationMessages.CreateTargetItem;
import com.calvitro.datahub.akka.PublicationMessages.CreateTargetTypeItems;
import com.calvitro.datahub.akka.PublicationMessages.CreateTargetTypeItemsCompleted;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.service.TargetItemService;
import com.calvitro.datahub.util.IgnoredCanonicalItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Creates <code>Target Items</code> for a specific <code>Target System Item Type</code>.
 */
public class TargetTypeItemsCreator extends AbstractActor
{
	private final LoggingAdapter logger = Logging.getLogger(getContext().system(), this);
	private final TargetItemService targetItemService;
	/**
	 * Built in a field initializer, so the child router exists from construction; the method is
	 * protected so a subclass can supply a different actor.
	 */
	private final ActorRef targetItemCreator = createTargetItemCreatorRef();

	/**
	 * The sender of the latest CreateTargetTypeItems message; completion and failure replies go to
	 * it.
	 */
	private ActorRef coordinator;
	private TargetItemMetadata targetItemMetadata;
	/**
	 * The number of prepared items in the current batch, which is the target that aggregateResults
	 * compares against.
	 */
	private int canonicalItemCount;
	/**
	 * Collects the items from every ack in the batch and may hold nulls until completeForType
	 * filters them.
	 */
	private List<TargetItem> createdTargetItems = new ArrayList<>();
	/**
	 * Stores canonical items that were ignored while preparing items for publication
	 */
	private IgnoredCanonicalItems ignoredCanonicalItems = new IgnoredCanonicalItems();

	/**
	 * Creates an actor to process <code>Target Item</code> creation for a single <code>Target System Item Type</code>.
	 *
	 * @param targetItemService
	 * 		a <code>TargetItemService</code>
	 */
	public TargetTypeItemsCreator(final TargetItemService targetItemService)
	{
		this.targetItemService = targetItemService;
	}

	/**
	 * Constructs a <code>Props</code> object for this service.
	 *
	 * @param targetItemService
	 * 		a <code>TargetItemService</code>
	 * @return a <code>Props</code>
	 */
	public static Props props(final TargetItemService targetItemService)
	{
		// The intersection cast makes the creator lambda Serializable, which Props.create expects
		// of a Creator.
		return Props.create(TargetTypeItemsCreator.class, (Creator<TargetTypeItemsCreator> & Serializable) () -> new TargetTypeItemsCreator
				(targetItemService));
	}

	@Override
	public void preStart() throws Exception
	{
		super.preStart();
		// Asks the parent for work on start; nothing is processed until the parent sends a
		// CreateTargetTypeItems message.
		context().parent().tell(new Messages.GiveMeWork(), self());
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder.
				match(CreateTargetTypeItems.class, createMsg -> handleCreateTargetItems(createMsg)).
				match(PersistItemsAck.class, ackMsg -> aggregateResults(ackMsg)).
				match(PersistItemsFailure.class, failureMsg -> handlePersistenceFailure(failureMsg)).
				build();
	}

	private void handlePersistenceFailure(PersistItemsFailure failureMsg)
	{
		// Forwards the failure unchanged and leaves the batch state as it is, so the counters and
		// collected items are not reset here.
		getOriginalSender().tell(failureMsg, self());
	}

	private void handleCreateTargetItems(CreateTargetTypeItems msg)
	{
		final List<CanonicalItem> canonicalItems = msg.canonicalItems();
		logger.info("Creating target items for type {} and {} canonical items in Pool {}", msg.itemMeta().getItemType(),
				canonicalItems.size(), msg.compositePub().getPublicationAction().getPool().getPoolName());

		// Only prepared items count toward completion; any canonical items the service leaves out
		// are never sent to the child creator.
		final List<CanonicalItem> preparedItems = targetItemService.prepareItemsForPublication(msg.compositePub(),
				msg.itemMeta(), canonicalItems);

		// Passes both the input list and the prepared list to the ignored-item store, whose
		// contents are returned in the completion message.
		ignoredCanonicalItems.consolidateIgnoredItems(canonicalItems, preparedItems);
		// This runs before any item is sent, and the actor handles one message at a time, so every
		// ack sees the expected count of this batch.
		setActorParams(msg, preparedItems.size());

		if (preparedItems.isEmpty())
		{
			// With zero prepared items the count is 0, so the batch completes at once with an
			// empty result and no child is messaged.
			completeForType();
		}
		else
		{
			preparedItems.forEach(canItem -> {
				logger.debug("Sending CreateTargetItem for {}", canItem.getId());
				// Self is the sender, so the routee's PersistItemsAck or PersistItemsFailure comes
				// back to this actor.
				targetItemCreator.tell(new CreateTargetItem(canItem, targetItemMetadata, msg.compositePub(), msg.typeGroup()), self()
				);
			});
		}
	}

	private void setActorParams(final CreateTargetTypeItems msg, final int canonicalItemCount)
	{
		coordinator = sender();
		this.canonicalItemCount = canonicalItemCount;
		targetItemMetadata = msg.itemMeta();
	}

	protected ActorRef createTargetItemCreatorRef()
	{
		// FromConfig wraps the Spring-built props in whatever router the deployment config defines
		// for the child named "target-item-creator".
		final Props targetItemConverterProps = FromConfig.getInstance()
				.props(context().system().extension(AkkaSpringExtension.provider()).props("targetItemCreatorActor"));

		return context().actorOf(targetItemConverterProps, "target-item-creator");
	}

	private void aggregateResults(final PersistItemsAck ack)
	{
		createdTargetItems.addAll(ack.items());

		// Completion needs an exact match, because acks may each carry several items. For 3
		// prepared items, acks of 1, 1 and 1 complete on the third ack, and acks of 2 and 1
		// complete on the second.
		if (createdTargetItems.size() == canonicalItemCount)
		{
			completeForType();
		}
	}

	protected ActorRef getOriginalSender()
	{
		return coordinator;
	}

	private void completeForType()
	{
		logger.info("Completed Target Item creation for type {}", targetItemMetadata.getItemType());

		// Gets rid of any possible nulls
		final List<TargetItem> filteredItems = filterNonNullItems(createdTargetItems);

		targetItemService.addToPublicationContext(filteredItems);
		// The ignored items are copied into a new list before reset replaces the store, so the
		// reply keeps its own contents.
		getOriginalSender().tell(
				new CreateTargetTypeItemsCompleted(targetItemMetadata, Collections.unmodifiableList(filteredItems),
						Collections.unmodifiableList(new ArrayList<>(ignoredCanonicalItems.getItems()))), self());
		// Reset runs after the reply; coordinator and targetItemMetadata are not cleared but are
		// overwritten by the next create message.
		reset();
	}

	private List<TargetItem> filterNonNullItems(List<TargetItem> items)
	{
		return items.stream().filter(Objects::nonNull).collect(Collectors.toList());
	}

	private void reset()
	{
		canonicalItemCount = 0;
		createdTargetItems = new ArrayList<>();
		ignoredCanonicalItems = new IgnoredCanonicalItems();
	}

	@Override
	public SupervisorStrategy supervisorStrategy()
	{
		// Any exception in a child is escalated, so this actor's parent decides the fate of this
		// actor and of all its children together.
		return new AllForOneStrategy(
				DeciderBuilder.
						match(Exception.class, e -> SupervisorStrategy.escalate()).
						build());
	}
}
