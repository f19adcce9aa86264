package com.calvitro.datahub.grouping.impl;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.AllForOneStrategy;
import akka.actor.Props;
import akka.actor.SupervisorStrategy;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.pf.DeciderBuilder;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages.*;
import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.grouping.GroupingHandlerRegistry;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.composition.impl.CompositionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Stack;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Actor responsible for grouping {@link com.calvitro.datahub.model.RawItem RawItems} into
 * {@link com.calvitro.datahub.model.CompositionGroup  CompositionGroups},
 * composing new or updating existing {@link com.calvitro.datahub.model.CanonicalItem CanonicalItems} based on {@link CompositionGroup CompositionGroups} applying
 * all specified grouping handlers, and persisting newly composed and/or updated {@link com.calvitro.datahub.model.CanonicalItem}s.
 */
public class RawItemPageComposer extends AbstractActor
{

    private final LoggingAdapter log = Logging.getLogger(context().system(), this);

    private final List<CanonicalItem> canonicalItemsGenerated = new ArrayList<>();

    /**
     * These children are created while the actor is being constructed, before any message arrives.
     */
    private final ActorRef persistenceItemBuffer = createItemBufferRef();
    private final ActorRef itemComposer = createCanonicalItemComposerRef();
    private final ActorRef canonicalItemMerger = createCanonicalItemMergerRef();

    private ActorRef originalSender;
    private ActorRef aggregator;
    // the "top" group splitter responsible for instantiating all subsequent ones according to the
    // specification provided by its strategy
    private ActorRef topGroupSplitter;
    private GroupingHandlerRegistry groupingRegistry;
    // used to inject composition action in the delegated actors
    private Optional<CompositionAction> compositionAction;
    /**
     * Starts at 0. It is lowered by one for each empty final group and raised by the total from
     * GroupingComplete. Those messages come from different actors in no fixed order: with 5 final
     * groups, 1 of them empty, it reads -1 then 4, or 5 then 4.
     */
    private long canonicalItemsExpectedFromGrouping;

    @Override
    public PartialFunction<Object, BoxedUnit> receive()
    {
        return ReceiveBuilder
                .match(ComposePage.class, cp ->
                {
                    // Saved here because every later reply, including the supervisor's failure
                    // reply, goes to this actor rather than to the sender of the current message.
                    originalSender = sender();
                    canonicalItemsGenerated.clear();
                    canonicalItemsExpectedFromGrouping = 0;
                    compositionAction = cp.action();
                    startGrouping(cp);
                })
                .match(GroupGenerated.class, message -> handleGroupGenerated(message))
                .match(GroupingComplete.class, message -> handleCompleteGrouping(message))
                .match(CanonicalItemComposed.class, message -> handleCanonicalItemComposed(message))
                .match(ItemMerged.class, message -> handleMergedItem(message))
                .match(PersistenceCompleteAck.class, message -> handlePageCompletion(message))
                .match(PersistItemsAck.class, message -> handlePersistItemsAck(message))
                .match(PersistItemsFailure.class, message -> handlePersistenceFailure(message))
                .build();
    }

    /**
     * Handles the persist items acknowledgement
     *
     * @param persistItemsAck
     *          the items persist acknowledgement
     */
    private void handlePersistItemsAck(final PersistItemsAck persistItemsAck)
    {
        log.debug("Received PersistItemsAck");
    }

    /**
     * Starts the grouping process by creating an aggregator and the initial {@link CompositionGroupSplitter}
     * that will kick off the grouping process. Once the initial splitter is started all subsequent ones will be created
     * below it, each with its own aggregator.
     *
     * @param composePage
     *          the message with the composition group of the page to compose
     */
    private void startGrouping(final ComposePage composePage)
    {
        log.debug("Starting grouping page.");

        // The top aggregator expects one acknowledgement, because the top splitter sends exactly
        // one GroupingComplete, either directly or through the aggregator it creates.
        aggregator = createCompositionAggregatorRef();
        topGroupSplitter = createGroupSplitterRef(aggregator);

        topGroupSplitter.tell(new GroupForComposition(composePage.compositionGroup()), self());
    }

    /**
     * Handles a {@link CompositionGroup} and when the group is not empty sends it asynchronous to the {@code itemComposer}
     * actor.
     *
     * @param groupGenerated
     *          the group generated message
     */
    private void handleGroupGenerated(final GroupGenerated groupGenerated)
    {
        final CompositionGroup<RawItem> group = groupGenerated.group();

        log.debug("Received grouping acknowledgement with composition group with {} items.", group.getItems().size());

        // just decrement the expected items in the page if we have encountered empty group generation as
        // a result of filtering out all items in the group
        if (group.isEmpty())
        {
            canonicalItemsExpectedFromGrouping--;
            if (isPageComplete())
            {
                log.debug("Page is complete with {} items generated, sending Flush message to ItemBuffer.", canonicalItemsGenerated.size());
                persistenceItemBuffer.tell(new FlushBuffer(), self());
            }
        }
        else
        {
            startComposition(group);
        }
    }

    /**
     * Starts the composition process of a {@link com.calvitro.datahub.model.CanonicalItem} from
     * a {@link CompositionGroup} given to this actor.
     *
     * @param group
     *          the group to use for composition input
     */
    private void startComposition(final CompositionGroup<RawItem> group)
    {
        // The composition action travels with each group because the composer keeps no per-page
        // state.
        itemComposer.tell(new ComposeItem(group, compositionAction), self());
    }

    /**
     * Handles the composed {@link com.calvitro.datahub.model.CanonicalItem}s by sending it down to the {@link com.calvitro.datahub.grouping.impl.CanonicalItemMerger}
     * actor for later merge/update. Items composed with an error are sent directly for persistence.
     *
     * @param canonicalItemComposed
     *          the composed canonical item
     */
    private void handleCanonicalItemComposed(final CanonicalItemComposed canonicalItemComposed)
    {
        log.debug("Canonical item {} composed. Sending it for merging.", canonicalItemComposed.canonicalItem().getIntegrationKey());

        CanonicalItem itemComposed = canonicalItemComposed.canonicalItem();

        // Items composed with ERROR skip the merger and count as generated at once. Each non-empty
        // group therefore still adds exactly one to canonicalItemsGenerated.
        if (itemComposed.getStatus().equals(CompositionStatusType.ERROR))
        {
            canonicalItemsGenerated.add(itemComposed);

            sendToPersistence(Arrays.asList(itemComposed));
        }
        else
        {
            canonicalItemMerger.tell(new MergeItem(canonicalItemComposed.canonicalItem(), compositionAction), self());
        }
    }

    /**
     * Handles the merged item by delegating it for persistence.
     *
     * @param itemMerged the merged item
     */
    private void handleMergedItem(final ItemMerged itemMerged)
    {
        log.debug("Canonical item {} merged. Sending the merge result for persistence.", itemMerged.successfullyMergedItem().getId());

        // Only the single merged item is counted, although mergedItems may hold more. The page
        // completes once one item per non-empty group has been counted.
        canonicalItemsGenerated.add(itemMerged.successfullyMergedItem());
        sendToPersistence(itemMerged.mergedItems());
    }

    /**
     * Sends the list of newly generated {@link com.calvitro.datahub.model.CanonicalItem}s for persistence.
     * If the page generation process is completed, i.e., there is no more items to process, notifies the {@code persistenceItemBuffer}
     * to perform the final flush operation.
     *
     * @param canonicalItems
     *          the list of newly generated canonical items
     */
    private void sendToPersistence(final List<CanonicalItem> canonicalItems)
    {
        persistenceItemBuffer.tell(new PersistItems<>(canonicalItems), self());
        // Before GroupingComplete arrives, the expected count is at most 0 while at least one item
        // has been counted, so the page cannot complete early here.
        if (isPageComplete())
        {
            log.debug("Page is complete with {} items generated, sending Flush message to ItemBuffer.", canonicalItemsGenerated.size());
            persistenceItemBuffer.tell(new FlushBuffer(), self());
        }
    }

    /**
     * Handles grouping completion notification by updating the number of expected items in the page
     * and stopping the grouping children.
     *
     * @param groupingComplete
     *          the grouping completion message with the number of grouped composition items
     */
    private void handleCompleteGrouping(final GroupingComplete groupingComplete)
    {
        log.debug("Grouping is completed with {} items.", groupingComplete.itemCount());

        // grouping is finished - stop all children
        context().stop(aggregator);
        // Stopping a parent also stops its children, so these two calls tear down the whole tree
        // of splitters and their aggregators.
        context().stop(topGroupSplitter);

        canonicalItemsExpectedFromGrouping += groupingComplete.itemCount();

        // Needed when every item was already persisted before grouping finished, or when all
        // groups were empty and both counts are 0.
        if (isPageComplete())
        {
            log.debug("Page is complete with {} items generated, sending message to flush buffer.", canonicalItemsGenerated.size());
            persistenceItemBuffer.tell(new FlushBuffer(), self());
        }
    }

    /**
     * Handles page completion notification sent by the {@link #persistenceItemBuffer} and replies to the original
     * sender with the composition result.
     *
     * @param persistenceCompleteAck
     *          the page completion message
     */
    private void handlePageCompletion(final PersistenceCompleteAck persistenceCompleteAck)
    {
        log.debug("The page composition has finished with {} items generated.", canonicalItemsGenerated.size());
        // The reported count is the number of non-empty final groups, not the number of inserted
        // and updated items.
        CompositionResult compositionResult = generateCompositionResult(Optional.of(canonicalItemsGenerated),
                Optional.empty(), canonicalItemsExpectedFromGrouping);

        getOriginalSender().tell(new PageComposed(compositionResult), self());
    }

    /**
     * Notifies the original sender that the page composition has been completed with failure.
     *
     * @param msg
     *           the persistence failure message that triggered this failure method
     */
    private void handlePersistenceFailure(final PersistItemsFailure msg)
    {
        log.debug("The page composition has failed: {}", msg);
        // Reports how many items had been counted so far, not the expected total.
        CompositionResult result = new CompositionResult(CompositionActionStatusType.FAILURE, new Long(canonicalItemsGenerated.size()));
        getOriginalSender().tell(new PageComposed(result), self());
    }

    /**
     * Returns the original sender.
     *
     * @return
     *      the original sender
     */
    protected ActorRef getOriginalSender()
    {
        return originalSender;
    }

    /**
     * Overrides the supervisor strategy to notify the original sender of a failure and stop on {@link CompositionException},
     * and to use the default decider for all other throwables.
     *
     * @return the supervisor strategy
     */
    @Override
    public SupervisorStrategy supervisorStrategy()
    {
        // All-for-one means the chosen directive applies to every child. A CompositionException in
        // any child stops all of them, after the original sender is told of the failure with a
        // count of 0. Other throwables fall back to the default decider.
        return new AllForOneStrategy(true, DeciderBuilder.match(CompositionException.class, ce -> {
            final CompositionResult compositionResult = generateCompositionResult(Optional.empty(), Optional.of(CompositionActionStatusType.FAILURE), 0);
            getOriginalSender().tell(new PageComposed(compositionResult), self());
            return SupervisorStrategy.stop();
        }).match(Throwable.class, t -> SupervisorStrategy.defaultDecider().apply(t)).build());
    }

    /**
     * Generates {@link CompositionResult} based on the fact whether the composition process was successful or not.
     * Process is not successful when {@code canonicalItemsOption} is empty.
     *
     * @param canonicalItemsOption
     *          the optional list of canonical items
     * @param compositionActionStatusTypeOption
     *          the optional composition status type, it is present if {@code canonicalItemsOption} is empty
     * @param itemCount the number of items composed in the process
     * @return the {@code CompositionResult} instance
     */
    private CompositionResult generateCompositionResult(final Optional<List<CanonicalItem>> canonicalItemsOption,
                                                        final Optional<CompositionActionStatusType> compositionActionStatusTypeOption, final long itemCount)
    {
        // When the item list is empty, the status option must be present, or Optional.get throws
        // NoSuchElementException.
        return (canonicalItemsOption.isPresent())
                ? new CompositionResult(canonicalItemsOption.get(), calculateCompositionStatus(canonicalItemsOption.get()), itemCount)
                : new CompositionResult(compositionActionStatusTypeOption.get(), itemCount);
    }

    /**
     * Calculates the {@link CompositionActionStatusType} based on input processed items state.
     *
     * @param canonicalItems the list of items
     * @return the calculated composition action type
     */
    private CompositionActionStatusType calculateCompositionStatus(List<CanonicalItem> canonicalItems)
    {
        // Any ERROR item turns the page status into COMPLETE_W_ERRORS. An empty list yields
        // SUCCESS.
        return (canonicalItems.stream().anyMatch((item)-> item.getStatus() == CompositionStatusType.ERROR)) ? CompositionActionStatusType.COMPLETE_W_ERRORS : CompositionActionStatusType.SUCCESS;
    }

    /**
     * Extract grouping handlers from grouping handler registry into a stack, pushed in reverse registry order so that
     * the first handler of the registry is on top.
     *
     * @return the ordered stack of grouping handlers
     */
    private Stack<GroupingHandler> groupingHandlers()
    {
        final Stack<GroupingHandler> handlers = new Stack<>();
        final List<GroupingHandler> groupingHandlerOrderedList = new ArrayList<>();

        // For example, registry order [A, B, C] is reversed to [C, B, A]. addAll pushes in that
        // order, so A ends on top and the first pop returns A.
        new LinkedList<>(groupingRegistry.getGroupingHandlers()
                .stream().collect(Collectors.toCollection(LinkedList::new))).descendingIterator()
                .forEachRemaining(i -> groupingHandlerOrderedList.add(i));

        handlers.addAll(groupingHandlerOrderedList);
        return handlers;
    }

    /**
     * Checks if grouping and composition has completed.
     *
     * @return true if there are no more items to process, false otherwise
     */
    private boolean isPageComplete()
    {
        return canonicalItemsExpectedFromGrouping == canonicalItemsGenerated.size();
    }


    /**
     * Factory method for creating an aggregator instance.
     *
     * @return a reference to the created aggregator
     */
    protected ActorRef createCompositionAggregatorRef()
    {
        // The name is fixed, so a later run can create this aggregator only after the previous one
        // with the same name has terminated. actorOf rejects a name that is still in use.
        return context().actorOf(CompositionAggregator.props(1, self()), "top-composition-aggregator");
    }

    /**
     * Factory method for creating the first instance of a {@code CompositionGroupSplitter} actor.
     *
     * @param aggregator
     *            the aggregator that receives acknowledgements from this actors and from any it creates
     * @return the starting CompositionGroupSplitter actor reference
     */
    protected ActorRef createGroupSplitterRef(ActorRef aggregator)
    {
        return context().actorOf(CompositionGroupSplitter.props(groupingHandlers(), aggregator, self()), "top-composition-group-splitter");
    }

    /**
     * Factory method for creating a reference to the {@code CanonicalItemMerger} actor.
     *
     * @return a reference to the item merger actor
     */
    protected ActorRef createCanonicalItemMergerRef()
    {
        final Props props = context().system().extension(AkkaSpringExtension.provider()).routerProps("canonicalItemMergerActor");
        return context().actorOf(props, "canonical-item-merger");
    }

    /**
     * Factory method for creating a reference to the {@code CanonicalItemComposer} actor.
     *
     * @return a reference to the item composer actor
     */
    protected ActorRef createCanonicalItemComposerRef()
    {
        final Props props = context().system().extension(AkkaSpringExtension.provider()).routerProps("itemCompositionActor");
        return context().actorOf(props, "canonical-item-composer");
    }

    /**
     * Creates a reference to the item buffer actor, used for buffering and flushing items for persistence.
     *
     * @return the item buffer actor reference
     */
    protected ActorRef createItemBufferRef()
    {
        return context().system().extension(AkkaSpringExtension.provider()).uniqueActorOf("canonicalItemBuffer", "canonical-item-buffer");
    }

    @Required
    public void setGroupingHandlers(GroupingHandlerRegistry registry) {
        groupingRegistry = registry;
    }
}
