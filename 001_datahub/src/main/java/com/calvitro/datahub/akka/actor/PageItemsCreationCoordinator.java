package com.calvitro.datahub.akka.actor;

import akka.actor.ActorRef;
import akka.actor.AllForOneStrategy;
import akka.actor.Props;
import akka.actor.Status;
import akka.actor.SupervisorStrategy;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.pf.DeciderBuilder;
import akka.japi.pf.ReceiveBuilder;
import akka.routing.FromConfig;

import com.google.common.collect.Lists;
import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.akka.PublicationMessages;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.publication.TargetItemCreationException;
import com.calvitro.datahub.publication.impl.TargetTypeItemsCreator;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.service.TargetItemService;
import com.calvitro.datahub.util.IgnoredCanonicalItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * An {@link AbstractWorkPullingActor} which splits Item Creation by Target Item Type. Each Target Item Type
 * is handed as work to one of a fixed number of TargetTypeItemsCreator workers.
 *
 * Once all types of a page are created, the ignored canonical items are sent in partitions to the publication
 * status updater and the target item buffer is asked to flush.
 */
public class PageItemsCreationCoordinator extends AbstractWorkPullingActor<PageItemsCreationCoordinator.WorkQueueItem, PublicationMessages.CreatePageItems> {

    private static final int DEFAULT_PERSISTENCE_BUFFER_SIZE = 1000;
    private final LoggingAdapter logger = Logging.getLogger(getContext().system(), this);
    private final TargetItemService targetItemService;
    private final int targetTypeItemsCreatorCount;
    // How many ignore status update messages are still awaiting acknowledgement
    protected int ignoredItemsPersistCount = 0;
    private int persistenceBufferSize = DEFAULT_PERSISTENCE_BUFFER_SIZE;
    private ActorRef parent;
    private ActorRef persistenceItemBuffer;
    private ActorRef publicationStatusUpdater;
    /**
     * Counts target types not yet completed, across every queued CreatePageItems message. When it
     * returns to 0, the ignored statuses are sent and the buffer is flushed. A message with no
     * item metadata adds nothing here and triggers nothing.
     */
    private int targetTypeCount = 0;
    /**
     * Completion needs both the flush acknowledgement and every ignored-status acknowledgement,
     * and they can arrive in either order.
     */
    private boolean persistenceCompleted;
    private IgnoredCanonicalItems ignoredCanonicalItems;
    private CompositeTargetSystemPublication currentPublication;

    /**
     * Create the actor
     *
     * @param targetItemService the service for target item operations
     * @param targetTypeItemsCreatorCount the count of target item creators
     * @param bufferSize the size of the write buffer
     */
    public PageItemsCreationCoordinator(final TargetItemService targetItemService, final int targetTypeItemsCreatorCount, final int bufferSize) {
        this.targetItemService = targetItemService;
        this.targetTypeItemsCreatorCount = targetTypeItemsCreatorCount;
        this.persistenceBufferSize = bufferSize;
    }

    @Override
    public void preStart() throws Exception {
        super.preStart();
        createWorkers();
        persistenceItemBuffer = createItemBufferRef();
        publicationStatusUpdater = createPublicationStatusUpdater();
        persistenceCompleted = false;
        ignoredCanonicalItems = new IgnoredCanonicalItems();
    }

    @Override
    public PartialFunction<Object, BoxedUnit> receive() {
        return ReceiveBuilder.<Object>match(PublicationMessages.CreatePageItems.class, message -> handleCreatePageItems((PublicationMessages.CreatePageItems) message))
                .match(PublicationMessages.CreateTargetTypeItemsCompleted.class,
                       message -> handleCreateTargetTypeItemsCompleted(message))
                .match(Messages.GiveMeWork.class, message -> handleGiveMeWork(sender()))
                .match(Messages.PersistenceCompleteAck.class, message -> handlePersistenceCompleted())
                .match(Messages.UpdatePublicationStatusCompleteAck.class, message -> handleUpdateIgnoredItemsStatusCompleted())
                .match(Messages.PersistItemsFailure.class, message -> handlePersistenceFailure(message))
                .build();
    }

    private void handleCreatePageItems(final PublicationMessages.CreatePageItems createPageItems) {
        addMessageToWorkQueue(createPageItems);
        // With no idle worker, the new items wait in the queue until a worker finishes and asks
        // for more.
        if (!getIdleWorkers().isEmpty()) {
            scheduleWork(getIdleWorkers().get(0));
        }
    }

    @Override
    void addMessageToWorkQueue(final PublicationMessages.CreatePageItems createPageItems) {
        // Replies and failures go to the sender of the latest CreatePageItems. This stays null
        // until the first one arrives.
        parent = sender();
        createPageItems.itemMetas().forEach(targetMeta -> {
            targetTypeCount += 1;
            getWorkQueue().add(new WorkQueueItem(targetMeta, createPageItems));
        });
    }

    @Override
    void doWork(final ActorRef worker, final WorkQueueItem workQueueItem) {
        logger.debug("Giving work to {} for type {}", worker, workQueueItem.targetMeta.getItemType());
        final CompositeTargetSystemPublication publication = workQueueItem.createPageItems.compositePub();
        worker.tell(new PublicationMessages.CreateTargetTypeItems(workQueueItem.targetMeta, publication, workQueueItem.createPageItems.canonicalItems(),
                                              workQueueItem.createPageItems.typeGroup()), self());
        // This is overwritten on every dispatch. The completion log and the ignored-status
        // messages use the most recently dispatched publication.
        currentPublication = publication;
    }

    private void handleCreateTargetTypeItemsCompleted(final PublicationMessages.CreateTargetTypeItemsCompleted completed) {
        completeCompositionForTargetType(completed);
        // The worker that just finished is reused for the next queued item at once, or parked as
        // idle.
        scheduleWork(sender());
    }

    private void completeCompositionForTargetType(final PublicationMessages.CreateTargetTypeItemsCompleted completed) {
        logger.info("Target Item page creation finished for type {} and Pool {}", completed.itemMeta().getItemType(), getCurrentPublication().getPublicationAction().getPool().getPoolName());
        targetTypeCount -= 1;
        // Consolidation happens before the count check, so the last type's ignored items are
        // included in the status update.
        ignoredCanonicalItems.consolidateIgnoredItems(completed.ignoredCanonicalItems());
        if (allTargetTypesCompleted()) {
            // Both sends happen while handling one message. ignoredItemsPersistCount therefore
            // holds its full total before any acknowledgement is processed.
            sendUpdateIgnoreStatus();
            sendFlushToItemBuffer();
        }
    }

    protected Set<CanonicalItem> getConsolidatedIgnoredCanonicalItems() {
        return ignoredCanonicalItems.getItems();
    }

    private boolean allTargetTypesCompleted() {
        return getTargetTypeCount() == 0;
    }

    /**
     * The count of target types
     *
     * @return the target type count
     */
    protected int getTargetTypeCount() {
        return targetTypeCount;
    }

    /**
     * Get the parent
     *
     * @return an actor ref to the parent
     */
    protected ActorRef getParent() {
        return parent;
    }

    /**
     *  Get the publication
     *
     * @return the CompositeTargetSystemPublication
     */
    protected CompositeTargetSystemPublication getCurrentPublication() {
        return currentPublication;
    }

    /**
     * Send requests to persist an ignored item status change.  Requests are sent to the publication status updater.
     */
    protected void sendUpdateIgnoreStatus() {
        logger.debug("Sending UpdatePublicationStatus request to Item Buffer");

        // Lists.partition yields consecutive chunks of persistenceBufferSize, which must be
        // positive. For example, 2500 items with size 1000 give 3 messages (1000, 1000, 500) and
        // add 3 to the count. An empty set gives no messages, so only the flush acknowledgement is
        // awaited.
        final List<List<CanonicalItem>> partitionedList = Lists.partition(new ArrayList<>(getConsolidatedIgnoredCanonicalItems()),
                                                                          persistenceBufferSize);
        ignoredItemsPersistCount += partitionedList.size();
        partitionedList.stream().forEach(items -> publicationStatusUpdater.tell(new Messages.UpdatePublicationStatus(self(), items, currentPublication, CanonicalItemPublicationStatusType.IGNORED),
                                                                                self()));
    }

    private void sendFlushToItemBuffer() {
        logger.debug("Sending FlushBuffer request to Item Buffer");
        persistenceItemBuffer.tell(new Messages.FlushBuffer(), self());
    }

    private void handlePersistenceCompleted() {
        logger.info("Received persistence completed acknowledgement");
        persistenceCompleted = true;
        // With no ignored-status updates outstanding, the flush acknowledgement alone finishes the
        // page.
        if (ignoredItemsPersistCount == 0) {
            sendCreatePageItemsCompleted();
        }
    }

    private void handleUpdateIgnoredItemsStatusCompleted() {
        logger.info("Received update ignore items status completed acknowledgement");
        ignoredItemsPersistCount -= 1;
        // Each status acknowledgement settles one partition. Completion requires the flush
        // acknowledgement as well.
        if (persistenceCompleted && ignoredItemsPersistCount == 0) {
            sendCreatePageItemsCompleted();
        }
    }

    private void sendCreatePageItemsCompleted() {
        getParent().tell(new PublicationMessages.CreatePageItemsCompleted(), self());
        // Stopping this actor also stops its children: the workers, the item buffer and the status
        // updater.
        context().stop(self());
    }

    private void handlePersistenceFailure(final Messages.PersistItemsFailure failureMsg) {
        replyWithFailure();
    }

    @Override
    void createWorkers() {
        // Creates workers with indexes 0 to count-1. With a count of 0 no worker exists, and
        // queued work is never dispatched.
        IntStream.range(0, targetTypeItemsCreatorCount).forEach(this::createTargetTypeItemsCreator);
    }

    /**
     * Create an instance of a TargetTypeItemsCreator to compose the items
     *
     * @param i the index of the creator, used in its name
     * @return an actor ref
     */
    protected ActorRef createTargetTypeItemsCreator(final int i) {
        // The index keeps child names unique, because actorOf rejects a duplicate name among
        // siblings.
        return context().actorOf(TargetTypeItemsCreator.props(targetItemService), "target-type-items-creator" + i);
    }

    /**
     * Create an instance of an actor that buffers Target Item updates
     *
     * @return an actor ref
     */
    protected ActorRef createItemBufferRef() {
        // "targetItemBuffer" is resolved as a Spring bean through the extension.
        final Props targetItemBufferProps = context().system().extension(AkkaSpringExtension.provider()).props("targetItemBuffer");
        return context().actorOf(targetItemBufferProps, "target-item-buffer");
    }

    /**
     * Create an Actor that updates publication status
     *
     * @return an actor ref
     */
    protected ActorRef createPublicationStatusUpdater() {
        final Props publicationStatusUpdaterProps = AkkaSpringExtension.provider().get(getContext().system()).props("publicationStatusUpdater");
        // FromConfig makes the router settings come from the deployment configuration for
        // "publication-status-updater". Partitions may then be spread across routees.
        return getContext().actorOf(FromConfig.getInstance().props(publicationStatusUpdaterProps), "publication-status-updater");
    }

    /*
     * If any child actor fails, the parent is notified of the failure and all children are stopped
     */
    @Override
    public SupervisorStrategy supervisorStrategy() {
        // Any exception in any child reports failure to the requester. It then stops all children
        // together, because the strategy is all-for-one.
        return new AllForOneStrategy(DeciderBuilder.matchAny(o -> {
            replyWithFailure();
            return SupervisorStrategy.stop();
        }).build());
    }

    /**
     * Reply to parent with failure
     * Send a failure message to the parent
     */
    public void replyWithFailure() {
        logger.info("Creation of target items failed.  Notifying parent");
        // A Status.Failure lets a requester using the ask pattern see the failure as a failed
        // future.
        getParent().tell(new Status.Failure(new TargetItemCreationException("Creation of target items failed")), self());
    }

    /**
     * A work queue item is composed of the type and page items to work on.
     * The class implements equals as it will be used on a list
     */
    public static class WorkQueueItem {
        final TargetItemMetadata targetMeta;
        final PublicationMessages.CreatePageItems createPageItems;

        public WorkQueueItem(final TargetItemMetadata targetMeta, final PublicationMessages.CreatePageItems createPageItems) {
            // These checks run only when assertions are enabled.
            assert targetMeta != null : "Never expect a null target type";
            assert createPageItems != null : "Never expect createPageItems message be null";
            this.targetMeta = targetMeta;
            this.createPageItems = createPageItems;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final WorkQueueItem that = (WorkQueueItem) o;
            return createPageItems.equals(that.createPageItems) && targetMeta.equals(that.targetMeta);

        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, keeping hashCode consistent with
            // equals.
            int result = targetMeta.hashCode();
            result = 31 * result + createPageItems.hashCode();
            return result;
        }
    }
}
