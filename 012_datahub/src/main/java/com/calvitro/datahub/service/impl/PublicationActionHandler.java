/*
 * Runs one publication action for a pool in a fixed sequence of steps. It marks the action in
 * progress, loads the composite target system publications named by the event and keeps those
 * whose target systems are available. It then creates ordered sub publications and target items
 * for them, deletes sub publications that received no target items, completes composite
 * publications left with none, and publishes the lowest-ordered sub publication of each remaining
 * one. Most database steps run in their own short transaction, so earlier steps stay committed if
 * a later one throws. Any exception reaching handleAction fails the whole action, marks canonical
 * item statuses as failed and hands the publications to retry management.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.api.event.PerformPublicationEvent;
import com.calvitro.datahub.api.event.PerformPublicationRetryEvent;
import com.calvitro.datahub.api.event.PublicationStartedEvent;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataHubPoolActionHandler;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.TargetItemService;
import com.calvitro.datahub.service.TargetSystemPublicationModificationService;
import com.calvitro.datahub.service.publication.DataHubPublicationService;
import com.calvitro.datahub.service.publication.PublicationRetryService;
import com.calvitro.datahub.service.publication.TargetItemTypeDependencyResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles publication actions for a pool.
 *
 * The first step creates the sub publications and the TargetItem objects for each available target system
 * publication. The second step publishes the first sub publication of each target system publication.
 * If anything fails, the whole publication action is marked as failed.
 */
public class PublicationActionHandler implements DataHubPoolActionHandler<PerformPublicationEvent> {

    private static final Logger logger = LoggerFactory.getLogger(PublicationActionHandler.class);

    /**
     * Every TransactionTemplate in this class is built from this manager through
     * getTransactionManager, one new template per step.
     */
    private PlatformTransactionManager transactionManager;
    private PoolActionService poolActionService;
    /**
     * Despite the field name, this service creates, deletes, completes and fails target system
     * publications and looks up their target items.
     */
    private TargetSystemPublicationModificationService publicationActionService;
    private DataHubFeedService feedService;
    private DataHubPublicationService publicationService;
    private TargetItemService targetItemService;
    private EventPublicationService eventPublicationService;
    private PublicationActionRepository publicationActionRepository;
    private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;
    private PublicationRetryService publicationRetryService;
    private CanonicalItemRepository canonicalItemRepository;
    private DataHubExtendedConfigService datahubConfig;
    private TargetItemTypeDependencyResolver dependencyResolver;

    @Override
    public void handleAction(final PerformPublicationEvent event) {
        // The started event is published before any work, so listeners see it even when the action
        // then fails.
        eventPublicationService.publishEvent(new PublicationStartedEvent(event.getPoolId(), event.getActionId()));
        try {
            // Any exception, checked or runtime, from any step lands in the catch below; an
            // exception thrown while failing the action propagates to the caller.
            handlePublicationAction(event);
        } catch (final Exception e) {
            logger.error("Error publishing action: {}", event.getActionId(), e);
            failPublicationAction(event);
        }
    }

    /**
     * The order of steps matters: sub publications must exist before target items are created, and
     * empty sub publications can only be detected and deleted after target item creation.
     */
    protected void handlePublicationAction(final PerformPublicationEvent event) {

        // Committed in its own transaction before any publication is read, so the IN_PROGRESS
        // status stays even when a later step fails.
        markPublicationActionAsStarted(event.getActionId());

        // Find all publication objects which represent this action on each target system
        final List<CompositeTargetSystemPublication> publications = findTargetSystemPublications(event);

        // Filter out all publication objects which represent target systems that are not available
        final List<CompositeTargetSystemPublication> availablePublications = publicationActionService.filterUnavailableTargetSystems(publications);

        // Empty when the event names no publications, when none is composite, or when every target
        // system is filtered out as unavailable.
        final boolean isAnEmptyPublicationAction = CollectionUtils.isEmpty(availablePublications);

        if (isAnEmptyPublicationAction) {
            // Execution does not stop here: with an empty list no sub publications or target items
            // are created, but completeTargetItemCreation still runs and publishToTargetSystems
            // receives an empty list.
            completeEmptyPublicationAction(event.getActionId());
        }

        // The ids are captured before any re-read, so the later re-read is limited to available
        // publications, while the deletion step re-reads every publication named by the event,
        // unavailable ones included.
        final Set<Long> availableTargetPublicationIds = availablePublications.stream().mapToLong(TargetSystemPublication::getPublicationId).boxed().collect(Collectors.toSet());

        // Create target items for each publication object
        createTargetItems(event, Lists.newArrayList(availablePublications));

        // Get updated TargetSystemPublications
        final List<CompositeTargetSystemPublication> allPublication = findTargetSystemPublications(event);

        // Delete the sub publications which don't have any target items
        allPublication.forEach(this::deleteEmptySubPublications);

        // get updated TargetSystemPublications for just the available publications
        // to determine the first available subpublications
        final List<CompositeTargetSystemPublication> updatedPublications = findTargetSystemPublications(availableTargetPublicationIds);
        // Runs after the deletions, so a composite publication whose every sub publication had no
        // target items now has none and is completed with SUCCESS here.
        updatedPublications.forEach(this::completeEmptyPublications);

        // The emptiness filter is required because getFirstSubTargetSystemPublication calls
        // get(0), which would throw on a composite publication with no sub publications.
        final List<SubTargetSystemPublication> subTargetSystemPublications = updatedPublications.stream()
                .filter(compositePub -> !compositePub.getSubTargetSystemPublications().isEmpty())
                .map(this::getFirstSubTargetSystemPublication).collect(Collectors.toList());

        // Only the first sub publication of each composite publication is published by this
        // method.
        publishToTargetSystems(event, subTargetSystemPublications);
    }

    /**
     * Completes the action in its own transaction; reached when no available publication remains.
     */
    private void completeEmptyPublicationAction(final long actionId) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
                publicationService.completePublicationAction(actionId);
            }
        });
    }

    /**
     * Sub publications for every publication are created first, each in its own transaction, while
     * building the grouping map; only then are target items created. findWorkingSet runs once per
     * publication, so working sets are looked up again for each one, and a null result is passed
     * straight to the target item service.
     */
    private void createTargetItems(final PerformPublicationEvent event, final List<CompositeTargetSystemPublication> publications) {
        // Keyed by the same instances that are iterated below, so the lookup at the call to
        // createTargetItemsForPublication finds each grouping.
        final Map<CompositeTargetSystemPublication, PublicationItemTypeGrouping> groupingForCompositePub = groupItemTypesByCompositePub(publications);
        publications.forEach(publication -> {
            markTargetSystemPublicationAsStarted(publication);
            targetItemService.createTargetItemsForPublication(publication, groupingForCompositePub.get(publication), findWorkingSet(event));
        });

        // Runs once per action, after target items exist for all publications.
        completeTargetItemCreation(event);
    }

    private void markPublicationActionAsStarted(final long actionId) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
                // The result is used without a null check, so an unknown action id throws here and
                // handleAction routes it to failPublicationAction.
                final PublicationAction publicationAction = poolActionService.findPublicationAction(actionId);
                publicationAction.setStatus(PublicationActionStatusType.IN_PROGRESS);
                publicationAction.setStartTime(new Date());
                publicationService.updatedPublicationAction(publicationAction);
            }
        });
    }

    // Method updates the status as soon as there are no target items to process
    private void completeEmptyPublications(final CompositeTargetSystemPublication publication) {

        // The publication is fetched again inside the new transaction instead of reusing the given
        // instance, which was loaded in an earlier, already closed transaction; the cast assumes
        // the id still names a composite publication.
        if (publication.getSubTargetSystemPublications().isEmpty()) {
            // A publication for a CTSP with no sub publications -> complete composite publication
            final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
            transactionTemplate.execute(transaction -> publicationActionService
                    .completeCompositeTargetSystemPublication(
                            (CompositeTargetSystemPublication) poolActionService.findTargetSystemPublication(publication.getPublicationId()),
                            PublicationActionStatusType.SUCCESS));
        }
    }

    /**
     * All sub publications of one composite are checked and deleted in a single transaction, so an
     * exception on any of them rolls back every deletion for that composite. The sub publication
     * list comes from an instance loaded in an earlier transaction.
     */
    private void deleteEmptySubPublications(final CompositeTargetSystemPublication publication) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        transactionTemplate.execute(transaction -> {
            publication.getSubTargetSystemPublications().stream().forEach(subPublication -> {
                // The page request keeps the query small; the result is used only to test whether
                // the sub publication has any TargetItem.
                final List<TargetItem> items = publicationActionService
                        .findTargetItemsByPublication(subPublication.getPublicationId(), TargetItem.class.getSimpleName(), new DefaultDataHubIdBasedPageRequest(1, 0L));
                if (CollectionUtils.isEmpty(items)) {
                    publicationActionService.delete(subPublication.getPublicationId());
                }
            });
            // The lambda is a TransactionCallback that must return a value; null stands for no
            // result.
            return null;
        });
    }

    /**
     * Picks the sub publication with the lowest subPubOrder, for example order 0 out of orders 2,
     * 0 and 1, which is the first INSERT group. Needs a non-empty list, and a null order would
     * throw in compareTo.
     */
    private SubTargetSystemPublication getFirstSubTargetSystemPublication(final CompositeTargetSystemPublication publication) {
        return publication.getSubTargetSystemPublications().stream()
                .sorted((subPub1, subPub2) -> subPub1.getSubPubOrder().compareTo(subPub2.getSubPubOrder()))
                .collect(Collectors.toList()).get(0);

    }

    /**
     * Protected so subclasses can change which publications belong to the event;
     * failPublicationAction also calls it.
     */
    protected List<CompositeTargetSystemPublication> findTargetSystemPublications(final PerformPublicationEvent event) {
        return findTargetSystemPublications(event.getTargetPublicationIds());
    }

    /**
     * Each call opens a transaction, or joins one already open. Ids that match no publication, or
     * match a non-composite one, are skipped, so the result can be shorter than the id set; its
     * order follows the set's iteration order.
     */
    private List<CompositeTargetSystemPublication> findTargetSystemPublications(final Set<Long> publicationIds) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        return transactionTemplate.execute(transactionStatus -> {
            final List<CompositeTargetSystemPublication> publications = new ArrayList<>();
            for (final Long targetSystemPublicationId : publicationIds) {
                final TargetSystemPublication publication = poolActionService.findTargetSystemPublication(targetSystemPublicationId);
                if (publication != null && publication instanceof CompositeTargetSystemPublication) {
                    // Load the target item metadata of the target system while the transaction is open
                    publication.getTargetSystem().getTargetItemMetadata().size();
                    publications.add((CompositeTargetSystemPublication)publication);
                }
            }
            return publications;
        });
    }

    /**
     * Calls createSubPublications once per publication, so each composite publication's sub
     * publications are committed before the next is processed.
     */
    private Map<CompositeTargetSystemPublication, PublicationItemTypeGrouping> groupItemTypesByCompositePub(final List<CompositeTargetSystemPublication> publications) {
        final Map<CompositeTargetSystemPublication, PublicationItemTypeGrouping> groupingForCompositePub = new HashMap<>();
        publications.forEach(pub -> {
            final PublicationItemTypeGrouping grouping = groupingForCompositePub.put(pub, createSubPublications(pub));
        });
        return groupingForCompositePub;
    }

    /**
     * The returned publication is not used by createTargetItems; only the status change inside the
     * publication service matters.
     */
    private CompositeTargetSystemPublication markTargetSystemPublicationAsStarted(final CompositeTargetSystemPublication compositeTargetSystemPublication) {
        return publicationService.markTargetSystemPublicationInProgress(compositeTargetSystemPublication);
    }

    private void completeTargetItemCreation(final PerformPublicationEvent event) {
        // Retry publications must not clear the auto-publish data of the pool
        if (event instanceof PerformPublicationRetryEvent) {
            return;
        }

        // Clears the auto-publish data for the whole pool, not for a single publication.
        canonicalItemRepository.clearAutoPublishData(event.getPoolId());
    }

    /**
     * Builds a map from each item type to the types it depends on, lets the resolver split it into
     * ordered groups, and creates one INSERT sub publication per group plus one DELETE sub
     * publication ordered after them. If the resolver returns three groups, INSERT orders are 0, 1
     * and 2, DELETE gets order 3, and each type's grouping order is the index of its group.
     */
    private PublicationItemTypeGrouping createSubPublications(final CompositeTargetSystemPublication publication) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        return transactionTemplate.execute(transaction -> {
            final PublicationItemTypeGrouping typeGrouping = new PublicationItemTypeGrouping();

            // Collectors.toMap throws IllegalStateException on duplicate keys and
            // NullPointerException if getDependsOn returns null.
            final Map<TargetItemMetadata, Set<TargetItemMetadata>> itemTypes = publication.getTargetSystem().getTargetItemMetadata().stream()
                    .collect(Collectors.toMap(type -> type, TargetItemMetadata::getDependsOn));

            final List<Set<TargetItemMetadata>> dependencyGroups = dependencyResolver.getTargetItemGroups(itemTypes);

            // The group index serves both as the sub publication order and as the order recorded
            // for every type in that group, which ties each type to its sub publication.
            IntStream.range(0, dependencyGroups.size()).forEach(i -> {
                publicationActionService.createNew(publication, PublicationType.INSERT, i);
                // Keyed by the item type name; if a type appears in two groups, the later group's
                // order wins.
                dependencyGroups.get(i).stream().forEach(dependencyForType -> typeGrouping.setOrderForType(dependencyForType.getItemType(), i));
            });

            // Create sub publication to mark deletions at the very end
            publicationActionService.createNew(publication, PublicationType.DELETE, dependencyGroups.size());

            return typeGrouping;
        });
    }

    /**
     * When the pool is missing, the action is completed and null is returned. No exception is
     * thrown, so the completion commits and the caller goes on with a null working set list.
     */
    private List<PoolWorkingSet> findWorkingSet(final PerformPublicationEvent event) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());
        return transactionTemplate.execute(status -> {
            final DataHubPool pool = feedService.findPoolById(event.getPoolId());
            if (pool == null) {
                logger.error("Invalid poolId {} specified for publication event {}", event.getPoolId(), event.getActionId());
                publicationService.completePublicationAction(event.getActionId());
                return null;
            }
            return getWorkingSetsForEvent(pool, event);
        });
    }

    private List<PoolWorkingSet> getWorkingSetsForEvent(final DataHubPool pool, final PerformPublicationEvent event) {
        // In in-memory mode one working set is chosen by event type; in standard mode the retry
        // working set is always loaded, plus the feed working set for non-retry events.
        if (datahubConfig.isInMemoryMode()) {
            return getWorkingSetInMemoryMode(pool, event);
        } else {
            return getWorkingSetStandardMode(pool, event);
        }
    }

    private ArrayList<PoolWorkingSet> getWorkingSetInMemoryMode(final DataHubPool pool, final PerformPublicationEvent event) {

        // A retry event publishes only items queued for republication; any other event publishes
        // the feed working set.
        return event instanceof PerformPublicationRetryEvent ? Lists.newArrayList(feedService.findWorkingSetForRepublication(pool)) :
               Lists.newArrayList(feedService.findWorkingSetForPublication(pool));
    }

    private List<PoolWorkingSet> getWorkingSetStandardMode(final DataHubPool pool, final PerformPublicationEvent event) {

        // Loaded for both event types; for a normal publication the list holds the retry working
        // set first, then the feed working set.
        final PoolWorkingSet retryWorkingSet = feedService.findWorkingSetForRepublication(pool);

        // only the retry working set is needed for retry actions, so no need to get feed working set.
        if (event instanceof PerformPublicationRetryEvent) {
            return Lists.newArrayList(retryWorkingSet);
        } else {
            final PoolWorkingSet feedWorkingSet = feedService.findWorkingSetForPublication(pool);
            return Lists.newArrayList(retryWorkingSet, feedWorkingSet);
        }
    }

    /**
     * Each target is published separately: a PublicationException or ClassCastException is
     * recorded and the loop goes on with the next target. Any other exception escapes to
     * handleAction, skips the remaining targets and the pending failure completions, and fails the
     * whole action.
     */
    private void publishToTargetSystems(final PerformPublicationEvent event, final List<SubTargetSystemPublication> publications) {
        final List<Pair<TargetSystemPublication, PublicationResult>> failList = new ArrayList<>();

        for (final TargetSystemPublication publication : publications) {
            final String targetName = publication.getTargetSystem().getTargetSystemName();
            logger.info("Publishing to {}", targetName);
            try {
                publicationService.publish(publication, event.getSystemUrl());
            } catch (final PublicationException | ClassCastException e) {
                // Two placeholders take the action id and target name; SLF4J treats the trailing
                // exception as the throwable and logs its stack trace.
                logger.error("Publication #{} to target system {} failed", event.getActionId(),targetName, e);
                final PublicationResult publicationResult = createPubResultFromException(e);
                failList.add(new ImmutablePair<>(publication, publicationResult));
            }
        }

        for (final Pair<TargetSystemPublication, PublicationResult> failure : failList) {
            // Failures are completed only after every target has been tried, each with the crash
            // report built from its exception.
            publicationActionService.completeTargetSystemPublication(failure.getLeft().getPublicationId(), failure.getRight());
        }
    }

    /**
     * Builds the crash report from the exception message, appending the root cause when there is a
     * cause. A message "Send failed" caused by an IOException "timeout" gives "Send failed; Caused
     * by IOException: timeout". A null message gives the fixed text, even when a cause exists.
     */
    private PublicationResult createPubResultFromException(final Exception e) {
        final PublicationResult publicationResult = new PublicationResult();
        if (e.getMessage() != null) {
            publicationResult.setCrashReport(e.getMessage());
            if (e.getCause() != null) {
                publicationResult.setCrashReport(
                        publicationResult.getCrashReport() + "; Caused by " + ExceptionUtils.getRootCauseMessage(e));
            }
        } else {
            publicationResult.setCrashReport("Unknown error occurred during publication");
        }
        return publicationResult;
    }

    /**
     * Runs as one transaction: fail composite publications, fail sub publications, complete the
     * action, then re-read the event's publications and mark their canonical items as failed. The
     * nested findTargetSystemPublications template uses default propagation, so it joins this
     * transaction, and an exception anywhere rolls back all of it.
     */
    protected void failPublicationAction(final PerformPublicationEvent event) {
        logger.info("Failing publication action: {}", event.getActionId());

        final TransactionTemplate transactionTemplate = new TransactionTemplate(getTransactionManager());

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                final PublicationAction publicationAction = poolActionService.findPublicationAction(event.getActionId());
                publicationActionService.failCompositeTargetSystemPublications(publicationAction);
                publicationActionService.failSubTargetSystemPublications(publicationAction);
                publicationService.completePublicationAction(event.getActionId());

                final List<CompositeTargetSystemPublication> compositePublications = findTargetSystemPublications(event);
                compositePublications.forEach(pub -> updatePublicationStatusForPublicationToFailure(pub));

            }
        });
    }

    /**
     * Sets the canonical items of the composite publication to FAILURE before retry management
     * runs for that publication.
     */
    private void updatePublicationStatusForPublicationToFailure(final CompositeTargetSystemPublication publication) {
        canonicalItemPublicationStatusRepository
                .updatePublicationStatusAndDetailForCompositePublication(publication, CanonicalItemPublicationStatusType.FAILURE);

        publicationRetryService.manageRetriesForPublication(publication);
    }

    public TargetItemService getTargetItemService() {
        return targetItemService;
    }

    @Required
    public void setTargetItemService(final TargetItemService service) {
        this.targetItemService = service;
    }

    public DataHubPublicationService getPublicationService() {
        return publicationService;
    }

    @Required
    public void setPublicationService(final DataHubPublicationService publicationService) {
        this.publicationService = publicationService;
    }

    public TargetSystemPublicationModificationService getPublicationActionService() {
        return publicationActionService;
    }

    @Required
    public void setPublicationActionService(final TargetSystemPublicationModificationService publicationActionService) {
        this.publicationActionService = publicationActionService;
    }

    public PublicationActionRepository getPublicationActionRepository() {
        return publicationActionRepository;
    }

    @Required
    public void setPublicationActionRepository(final PublicationActionRepository publicationActionRepository) {
        this.publicationActionRepository = publicationActionRepository;
    }

    /**
     * Every step obtains the manager through this getter instead of reading the field directly.
     */
    public PlatformTransactionManager getTransactionManager() {
        return transactionManager;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Required
    public void setPoolActionService(final PoolActionService poolActionService) {
        this.poolActionService = poolActionService;
    }

    @Required
    public void setFeedService(final DataHubFeedService feedService) {
        this.feedService = feedService;
    }

    @Required
    public void setEventPublicationService(final EventPublicationService eventPublicationService) {
        this.eventPublicationService = eventPublicationService;
    }

    @Required
    public void setDependencyResolver(TargetItemTypeDependencyResolver dependencyResolver) {
        this.dependencyResolver = dependencyResolver;
    }

    @Required
    public void setCanonicalItemPublicationStatusRepository(final CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository) {
        this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
    }

    @Required
    public void setPublicationRetryService(final PublicationRetryService publicationRetryService) {
        this.publicationRetryService = publicationRetryService;
    }

    @Required
    public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository) {
        this.canonicalItemRepository = canonicalItemRepository;
    }

    /**
     * Exposed as the property "config", while the field is named datahubConfig; the value decides
     * whether working sets are found in in-memory or standard mode.
     */
    @Required
    public void setConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }

}
