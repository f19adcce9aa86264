/*
 * Drives target system publications from completion to their final state. A publication is either
 * a composite or one of its ordered sub publications. Completing a sub publication writes the
 * per-item statuses and errors, then either starts the next sub publication in order or, after the
 * last one, rolls every sub's status and times up into the composite, finishes the publication
 * action and publishes a completion event. The completion steps each run in their own short
 * transaction from a TransactionTemplate built on the injected transaction manager, so each step's
 * data is committed before the next starts. The class also pings target systems with retries,
 * fails publications in bulk, and looks up target items by publication.
 */
package com.calvitro.datahub.service.impl;

import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.COMPLETE_W_ERRORS;
import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.FAILURE;
import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.IN_PROGRESS;
import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.SUCCESS;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.adapter.AdapterServiceRegistry;
import com.calvitro.datahub.api.event.TargetSystemPublicationCompletedEvent;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.conversion.publication.PublicationErrorDataToModelConverter;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.DataHubPublicationErrorRepository;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.CanonicalItemModificationService;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.TargetSystemPublicationModificationService;
import com.calvitro.datahub.service.publication.DataHubPublicationService;
import com.calvitro.datahub.service.publication.PublicationRetryService;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.retry.RecoveryCallback;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Provides services related to modifying target system publications.
 */
public class DefaultPublicationActionService implements TargetSystemPublicationModificationService {
    private static final Logger logger = LoggerFactory.getLogger(DefaultPublicationActionService.class);
    private PublicationErrorDataToModelConverter errorConverter;
    private DataHubPublicationService publicationService;
    private CanonicalItemModificationService canonicalItemService;
    private PublicationRetryService publicationRetryService;
    private AdapterServiceRegistry adapterServiceRegistry;
    private CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository;
    private EventPublicationService eventPublicationService;
    private DataHubPublicationErrorRepository dataHubPublicationErrorRepository;
    private TargetItemRepository targetItemRepository;
    /**
     * Used to build a new TransactionTemplate for each completion; each execute call on such a
     * template runs its callback in its own transaction.
     */
    private PlatformTransactionManager transactionManager;
    private SubTargetSystemPublicationRepository subTargetSystemPublicationRepository;
    private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;
    /**
     * Passed to the publication service whenever the next queued sub publication is started.
     */
    private String datahubServerUrl;
    /**
     * Retries target system pings: a ping that throws is retried, and once retries run out the
     * recovery callback reports the system as unavailable.
     */
    private RetryTemplate retryTemplate;

    /**
     * With Propagation.NEVER, Spring rejects a call made inside an active transaction, so the
     * per-step templates used below each open and commit their own transaction instead of joining
     * an outer one.
     */
    @Transactional(propagation = Propagation.NEVER)
    public TargetSystemPublication completeTargetSystemPublication(final long publicationId,
                                                                   final PublicationActionStatusType newStatus) {
        // Only terminal statuses are accepted; a null or IN_PROGRESS status fails here with
        // IllegalArgumentException before anything is read or written.
        Preconditions.checkArgument(newStatus != null && newStatus != IN_PROGRESS,
                "Cannot complete a target system publication with a null or IN_PROGRESS status");

        final PublicationResult result = new PublicationResult();
        // FAILURE gets a crash report because no real error text exists for this path.
        // COMPLETE_W_ERRORS is rejected because that outcome needs error data this signature
        // cannot carry. Any other status, such as SUCCESS, goes through with an empty result.
        switch (newStatus) {
            case FAILURE:
                result.setCrashReport("Unknown failure");
                break;
            case COMPLETE_W_ERRORS:
                throw new IllegalArgumentException("This method cannot be used to set COMPLETE_W_ERRORS");
            default:
                break;
        }
        completeTargetSystemPublication(publicationId, result);

        // The publication is read again in a fresh transaction so the caller gets the state that
        // the completion steps committed.
        final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        return findTargetSystemPublicationInTransaction(publicationId, transactionTemplate);
    }

    @Override
    public void completeTargetSystemPublication(final Long publicationId, final PublicationResult publicationResult) {
        Preconditions.checkArgument(publicationId != null, "Target System Publication id must be provided.");
        Preconditions.checkArgument(publicationResult != null, "Publication result must be provided.");

        // Each step runs in its own transaction through the template so its data is committed separately
        final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        // The lookup checks composite publications first and then sub publications; an unknown id
        // makes the lookup throw IllegalArgumentException, so the null check on the next line is a
        // second guard.
        final TargetSystemPublication targetSystemPublication = findTargetSystemPublicationInTransaction(publicationId, transactionTemplate);
        Preconditions.checkArgument(targetSystemPublication != null, "Target system publication with id " + publicationId + " could not be found.");
        // Completion runs only once per publication. A second call, or a call on a publication
        // that has not started, fails here before any status or error is written.
        if (targetSystemPublication.getStatus() != IN_PROGRESS) {
            throw new IllegalStateException("Target system publication with id " + publicationId + " has already been completed or "
                    + "is pending. Aborting further completion actions.");
        }
        logger.debug("Publication Result for publication {} with status {}", publicationId, publicationResult.getStatus());

        // A single sub publication finishing moves the queue forward. A composite id instead
        // applies the same result to every one of its subs and then finalizes the composite
        // directly. Any publication that is not a sub publication is cast to a composite here.
        if (targetSystemPublication instanceof SubTargetSystemPublication) {
            final PublicationActionStatusType resultingStatus =
                    updateExecutionStatusInMultipleTransactions((SubTargetSystemPublication) targetSystemPublication, publicationResult, transactionTemplate);
            beginNextSubPublication((SubTargetSystemPublication) targetSystemPublication, resultingStatus);
        } else {
            ((CompositeTargetSystemPublication) targetSystemPublication).getSubTargetSystemPublications().forEach(subPublication -> {
                // Each sub's item statuses and errors are written in separate transactions. The
                // status that comes back may be raised to COMPLETE_W_ERRORS before it is saved on
                // that sub.
                final PublicationActionStatusType publicationActionStatusType = updateExecutionStatusInMultipleTransactions(subPublication, publicationResult, transactionTemplate);
                updateSubPublication(subPublication, publicationActionStatusType);
            });
            handleLastSubPublication((CompositeTargetSystemPublication) targetSystemPublication);
        }
    }

    protected TargetSystemPublication findTargetSystemPublicationInTransaction(final long publicationId, final TransactionTemplate transactionTemplate) {
        // Wraps the lookup so that lazily loaded parts touched inside it are loaded while the
        // session is still open.
        return transactionTemplate.execute(transactionStatus -> getTargetSystemPublication(publicationId));
    }

    protected void beginNextSubPublication(final SubTargetSystemPublication targetSystemPublication, final PublicationActionStatusType status) {
        // The finished sub is saved with its resulting status before the next one is chosen, so
        // later aggregation sees it as done.
        updateSubPublication(targetSystemPublication, status);
        final Optional<SubTargetSystemPublication> nextSubPub = findNextSubPub(targetSystemPublication);
        if (!nextSubPub.isPresent()) {
            // No later sub exists, so this was the last one and the whole composite is finalized
            // and announced.
            handleLastSubPublication(targetSystemPublication.getCompositeTargetSystemPublication());
        } else {
            startNextPublicationInQueue(nextSubPub);
        }
    }

    protected void updateSubPublication(final SubTargetSystemPublication targetSystemPublication, final PublicationActionStatusType status) {
        subTargetSystemPublicationRepository.saveCompletedPublication(targetSystemPublication, status);
    }

    protected void startNextPublicationInQueue(final Optional<SubTargetSystemPublication> nextSubPub) {
        try {
            // Publishing may run asynchronously; a completion callback for that sub later
            // re-enters completeTargetSystemPublication.
            publicationService.publish(nextSubPub.get(), datahubServerUrl);
        } catch (final PublicationException e) {
            // A sub that cannot even be started is completed right away as a failure, using the
            // exception text. That completion recurses through beginNextSubPublication, so the
            // remaining subs are still tried one by one and the composite still gets finalized.
            final PublicationResult publicationResult = createPubResultFromException(e);
            completeTargetSystemPublication(nextSubPub.get().getPublicationId(), publicationResult);
        }
    }

    protected void handleLastSubPublication(final CompositeTargetSystemPublication compositePub) {
        // Extra logic needed to prevent lazy init exception.

        final TransactionTemplate template = new TransactionTemplate(transactionManager);
        // The composite is reloaded in a new transaction rather than using the passed instance, so
        // its state includes the sub statuses committed in earlier steps.
        final CompositeTargetSystemPublication updatedPub = template.execute(status -> {
            final CompositeTargetSystemPublication txPub = compositeTargetSystemPublicationRepository.findOne(compositePub.getPublicationId());
            // Calling size() on these collections initializes them inside the transaction. Both
            // are read after it ends: the errors when counting them for the event, and the
            // action's publications when the action is completed.
            txPub.getErrors().size();
            txPub.getPublicationAction().getTargetSystemPublications().size();
            return txPub;
        });
        // Statuses and times are aggregated and saved before the event is published, so the event
        // carries the final status name and error count.
        completeCompositeTargetSystemPublication(updatedPub);
        eventPublicationService.publishEvent(new TargetSystemPublicationCompletedEvent(updatedPub.getPublicationAction()
                .getPool().getPoolId(), updatedPub.getPublicationId(), updatedPub.getErrors().size(), updatedPub.getStatus().name()));
    }

    protected Optional<SubTargetSystemPublication> findNextSubPub(final SubTargetSystemPublication currentSubPub) {
        final CompositeTargetSystemPublication compositePub = currentSubPub.getCompositeTargetSystemPublication();
        // Subs are ranked by their subPubOrder value and not by collection order. With orders 1, 2
        // and 3 and the current sub at order 2, the sub at order 3 comes next.
        final List<SubTargetSystemPublication> subPublications = compositePub.getSubTargetSystemPublications().stream()
                .sorted((subPub1, subPub2) -> subPub1.getSubPubOrder().compareTo(subPub2.getSubPubOrder()))
                .collect(Collectors.toList());

        // A composite with no subs is treated as invalid data and causes an exception rather than
        // being finalized.
        if (subPublications.isEmpty()) {
            throw new IllegalArgumentException("Composite target system publication with id " + compositePub.getPublicationId() + " does not have any "
                    + "sub target system publications.");
        }

        final int currentIndex = subPublications.indexOf(currentSubPub);
        // The current sub at index 2 of three gives 3 < 3, which is false, so an empty Optional
        // signals that it was the last one.
        if (currentIndex + 1 < subPublications.size()) {
            return Optional.of(subPublications.get(currentIndex + 1));
        }
        return Optional.empty();
    }

    protected void completeCompositeTargetSystemPublication(final CompositeTargetSystemPublication compositePub) {
        // Starting from IN_PROGRESS lets the first sub's status be taken as it is. A composite
        // with no subs keeps IN_PROGRESS and null start and end times.
        PublicationActionStatusType resultingStatus = IN_PROGRESS;
        Date startTime = null;
        Date endTime = null;
        // A single pass folds in each sub: the worst status so far, the earliest start time and
        // the latest end time.
        for (final SubTargetSystemPublication subPub : compositePub.getSubTargetSystemPublications()) {
            resultingStatus = determineCompositeStatus(subPub, resultingStatus);
            startTime = determineCompositeStartTime(subPub, startTime);
            endTime = determineCompositeEndTime(subPub, endTime);
        }
        compositePub.setStartTime(startTime);
        compositePub.setEndTime(endTime);
        // The public overload runs retry handling and fills in a missing end time before the
        // composite is saved.
        completeCompositeTargetSystemPublication(compositePub, resultingStatus);
    }

    /**
     * Determines the status for a composite target system publication based on the status of
     * the sub target system publication and the status of the composite so far.
     * <p>
     * Status set by order  SUCCESS ( Current State ) -> SUCCESS ( Sub system state )
     * SUCCESS ( Current State ) -> FAILURE ( Sub system state )
     * FAILURE ( Current State ) -> FAILURE ( Sub system state )
     *
     * @param sub           the sub target system publication whose status will be examined
     * @param currentStatus the current status of the composite target system publication
     * @return the resulting status based on the sub target system publication
     */
    protected PublicationActionStatusType determineCompositeStatus(final SubTargetSystemPublication sub, final PublicationActionStatusType currentStatus) {
        // Folding subs with statuses SUCCESS, COMPLETE_W_ERRORS, SUCCESS gives IN_PROGRESS to
        // SUCCESS, then COMPLETE_W_ERRORS, then still COMPLETE_W_ERRORS, because a later SUCCESS
        // cannot undo errors.
        if (currentStatus == SUCCESS || currentStatus == IN_PROGRESS) {
            return sub.getStatus();
        } else if (currentStatus == COMPLETE_W_ERRORS) {
            final PublicationActionStatusType subStatus = sub.getStatus();
            // Any sub status other than SUCCESS replaces COMPLETE_W_ERRORS, so a FAILURE after
            // COMPLETE_W_ERRORS gives FAILURE.
            return subStatus != SUCCESS ? subStatus : currentStatus;
        } else {
            // FAILURE, and any other status not handled above, sticks: a composite at FAILURE
            // stays FAILURE whatever the remaining subs report.
            return currentStatus;
        }
    }

    protected Date determineCompositeStartTime(final SubTargetSystemPublication sub, final Date currentTime) {
        final Date startTime = sub.getStartTime();
        // Keeps the earlier of the two dates. For example, a current 10:00 and a sub start of
        // 10:05 keep 10:00. A null current time, as on the first sub, takes the sub's start as it
        // is.
        return (currentTime != null && currentTime.before(startTime)) ? currentTime : startTime;
    }

    protected Date determineCompositeEndTime(final SubTargetSystemPublication sub, final Date currentTime) {
        final Date endTime = sub.getEndTime();
        // Keeps the later of the two dates. For example, a current 10:30 and a sub end of 10:20
        // keep 10:30. A null current time takes the sub's end.
        return (currentTime != null && currentTime.after(endTime)) ? currentTime : endTime;
    }

    protected PublicationResult createPubResultFromException(final Exception e) {
        final PublicationResult publicationResult = new PublicationResult();
            // A message "Send failed" with a cause whose root is an IOException with message
            // "reset" gives "Send failed; Caused by IOException: reset". When there is no message
            // at all, the cause is ignored and a generic report is used.
            if (e.getMessage() != null) {
                publicationResult.setCrashReport(e.getMessage());
                if (e.getCause() != null) {
                    publicationResult.setCrashReport(publicationResult.getCrashReport() + "; Caused by " + ExceptionUtils.getRootCauseMessage(e));
                }
            } else {
                publicationResult.setCrashReport("Unknown error occurred during publication");
            }
        return publicationResult;
    }

    /**
     * Gets the sub target system publication with the specified publication id.
     *
     * @param publicationId the publication id of the publication to return
     * @return the sub target system publication with the specified publication id
     */
    protected Optional<SubTargetSystemPublication> getSubTargetSystemPublication(final long publicationId) {
        // A null result is returned as an empty Optional, so an id with no sub publication behind
        // it gives an empty result.
        final SubTargetSystemPublication publication = subTargetSystemPublicationRepository.findOne(publicationId);

        if (publication == null) {
            final CompositeTargetSystemPublication compositeTargetSystemPublication = compositeTargetSystemPublicationRepository.findOne(publicationId);

            if (compositeTargetSystemPublication == null) {
                return Optional.empty();
            }
        }

        // Fetch target system data eagerly so the session can be closed
        if (publication != null) {
            // Calling size() here loads the target system's item metadata while the transaction is
            // open, so callers can read it after the session closes.
            publication.getTargetSystem().getTargetItemMetadata().size();
        }
        return Optional.ofNullable(publication);
    }

    /**
     * Gets the composite target system publication with the specified publication id.
     *
     * @param publicationId the publication id of the publication to return
     * @return the composite target system publication with the specified publication id
     */
    protected Optional<CompositeTargetSystemPublication> getCompositeTargetSystemPublication(final long publicationId) {
        final CompositeTargetSystemPublication publication = compositeTargetSystemPublicationRepository.findOne(publicationId);
        if (publication == null) {
            return Optional.empty();
        }
        return Optional.of(publication);
    }

    /**
     * Returns the target system publication with the specified publication id.
     *
     * @param publicationId the publication id of the publication to return
     * @return the target system publication with the specified publication id
     */
    protected TargetSystemPublication getTargetSystemPublication(final long publicationId) {
        // Composites are checked before subs, so a lookup costs one query when the id is a
        // composite.
        final Optional<CompositeTargetSystemPublication> compositePub = getCompositeTargetSystemPublication(publicationId);
        if (compositePub.isPresent()) {
            return compositePub.get();
        }

        final Optional<SubTargetSystemPublication> subPub = getSubTargetSystemPublication(publicationId);
        if (subPub.isPresent()) {
            return subPub.get();
        }

        // Callers rely on this exception instead of a null return: delete, the target item lookups
        // and the completion path all use the result without checking it.
        throw new IllegalArgumentException("Target System Publication with id " + publicationId + " cannot be found");
    }

    public <T extends TargetItem> DataHubPage<T> findByPublication(final Long publicationId, final Class<T> targetItemClass,
                                                                   final DataHubIdBasedPageable pageable) {
        // The item type is passed by the class's simple name, and the page is cast unchecked to
        // the requested item type.
        return (DataHubPage<T>) findByPublication(publicationId, targetItemClass.getSimpleName(), pageable);
    }

    public DataHubPage<TargetItem> findByPublication(final Long publicationId, final String targetItemType, final DataHubIdBasedPageable pageable) {
        final TargetSystemPublication publication = getTargetSystemPublication(publicationId);
        // For a composite, the items of all its sub publications are searched together; for a sub,
        // only its own items.
        return publication instanceof CompositeTargetSystemPublication
                ? targetItemRepository.findByPublication(targetItemType,
                ((CompositeTargetSystemPublication) publication).getSubTargetSystemPublications(), pageable)
                : targetItemRepository.findByPublication(targetItemType, publication, pageable);
    }

    @Override
    public List<TargetItem> findTargetItemsByPublication(final Long publicationId, final String targetItemType, final DataHubIdBasedPageable pageable) {
        final TargetSystemPublication publication = getTargetSystemPublication(publicationId);
        // Same split as the paged lookup above, but a plain list is returned instead of a page.
        return publication instanceof CompositeTargetSystemPublication
                ? targetItemRepository.findTargetItemsByPublication(targetItemType,
                ((CompositeTargetSystemPublication) publication).getSubTargetSystemPublications(), pageable)
                : targetItemRepository.findTargetItemsByPublication(targetItemType, publication, pageable);
    }


    @Override
    public SubTargetSystemPublication createNew(final CompositeTargetSystemPublication compositePublication,
                                                final PublicationType type, final int subPubOrder) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null composite
        // goes straight to the repository.
        assert compositePublication != null;
        return subTargetSystemPublicationRepository.createNew(compositePublication, type, subPubOrder);
    }

    @Override
    public CompositeTargetSystemPublication completeCompositeTargetSystemPublication(final CompositeTargetSystemPublication publication,
                                                                                     final PublicationActionStatusType newStatus) {
        // Retry handling for the composite runs before its final status is saved.
        publicationRetryService.manageRetriesForPublication(publication);
        // A composite that reached this point without an end time is stamped with the current
        // time.
        final Date endTime = publication.getEndTime() != null ? publication.getEndTime() : new Date();
        return completeCompositeTargetSystemPublication(publication, newStatus, publication.getStartTime(), endTime);
    }

    protected CompositeTargetSystemPublication completeCompositeTargetSystemPublication(final CompositeTargetSystemPublication publication,
                                                                                        final PublicationActionStatusType newStatus,
                                                                                        final Date startTime, final Date endTime) {
        publication.setStartTime(startTime);
        publication.setEndTime(endTime);
        publication.setStatus(newStatus);
        // The composite is flushed before the publication action is completed, so the action sees
        // the composite's final status in the database.
        compositeTargetSystemPublicationRepository.saveAndFlush(publication);
        publicationService.completePublicationAction(publication.getPublicationAction());

        return publication;
    }

    @Override
    public void failSubTargetSystemPublications(final PublicationAction pubAction) {
        // Only sub publications are failed here; composites in the same action keep their status.
        // Each one is stamped with the current time as its end time and saved at once.
        pubAction.getTargetSystemPublications().stream()
                .filter(SubTargetSystemPublication.class::isInstance)
                .forEach(this::completeTargetSystemPublicationWithFailure);
    }

    @Override
    public List<CompositeTargetSystemPublication> filterUnavailableTargetSystems(final List<CompositeTargetSystemPublication> targetSystemPublicationList) {
        final List<CompositeTargetSystemPublication> availablePubs = Lists.newArrayList();
        // Input order is kept for the available publications. Each unavailable one is marked
        // FAILURE and saved on the spot instead of being returned.
        targetSystemPublicationList.forEach(pub -> {
            if (isTargetSystemAvailable(pub)) {
                availablePubs.add(pub);
            } else {
                completeTargetSystemPublicationWithFailure(pub);
            }
        });
        return availablePubs;
    }

    private boolean isTargetSystemAvailable(final TargetSystemPublication targetSystemPublication) {
        final AdapterService adapterService =
                adapterServiceRegistry.findAdapterService(targetSystemPublication.getTargetSystem().getTargetSystemType());
        // A failed ping surfaces as an exception so that the retry template tries again. When
        // every attempt has failed, the recovery callback turns the result into false instead of
        // an error.
        final RetryCallback retryCallback = context -> pingTargetSystem(adapterService, targetSystemPublication);
        final RecoveryCallback<Boolean> recoveryCallback = context -> false;

        logger.debug("Pinging target system {}{} for target system publication id {} and pool {}.",
                targetSystemPublication.getTargetSystem().getTargetSystemName(),
                StringUtils.isEmpty(targetSystemPublication.getTargetSystem().getExportURL())
                        ? "" : " at " + targetSystemPublication.getTargetSystem().getExportURL(),
                targetSystemPublication.getPublicationId(),
                targetSystemPublication.getPublicationAction().getPool().getPoolName());

        return retryTemplate.execute(retryCallback, recoveryCallback);
    }

    private boolean pingTargetSystem(final AdapterService adapterService, final TargetSystemPublication targetSystemPublication) {
        final TargetSystem targetSystem = targetSystemPublication.getTargetSystem();
        try {
            // An explicit false is turned into an exception so that it is retried and reported in
            // the same way as an adapter error.
            if (!adapterService.isTargetSystemAvailable(targetSystem)) {
                throw new IllegalStateException("Ping failed");
            }
            return true;
        } catch (final Exception e) {
            // The message names the system, adds " at " and the export URL only when a URL is set,
            // then names the publication id, the pool and the reason; it is thrown for the retry
            // template to handle.
            final String logMsg = String.format("The target system %s%s is unavailable for target system publication id %s and pool %s: %s.",
                    targetSystem.getTargetSystemName(),
                    StringUtils.isEmpty(targetSystem.getExportURL()) ? "" : " at " + targetSystem.getExportURL(),
                    targetSystemPublication.getPublicationId(),
                    targetSystemPublication.getPublicationAction().getPool().getPoolName(),
                    e.getMessage());
            throw new IllegalStateException(logMsg);
        }
    }

    @Override
    public void failCompositeTargetSystemPublications(final PublicationAction pubAction) {
        // The counterpart of failSubTargetSystemPublications, limited to composite publications.
        pubAction.getTargetSystemPublications().stream()
                .filter(CompositeTargetSystemPublication.class::isInstance)
                .forEach(this::completeTargetSystemPublicationWithFailure);
    }

    @Override
    public void delete(final long targetSystemPubId) {
        // An unknown id throws here. The type of the found publication decides which repository
        // deletes it.
        final TargetSystemPublication targetSystemPublication = getTargetSystemPublication(targetSystemPubId);

        if (targetSystemPublication instanceof CompositeTargetSystemPublication) {
            compositeTargetSystemPublicationRepository.delete(((CompositeTargetSystemPublication) targetSystemPublication));
        } else {
            subTargetSystemPublicationRepository.delete(((SubTargetSystemPublication) targetSystemPublication));
        }
    }

    @Override
    public void updateCompositeTargetSystemPublication(final CompositeTargetSystemPublication publication) {
        compositeTargetSystemPublicationRepository.save(publication);
    }

    protected void completeTargetSystemPublication(final TargetSystemPublication publication, final PublicationActionStatusType newStatus) {
        // The end time is always set to the current time, even when one was already present.
        publication.setStatus(newStatus);
        publication.setEndTime(new Date());
        if (publication instanceof CompositeTargetSystemPublication) {
            compositeTargetSystemPublicationRepository.saveAndFlush(((CompositeTargetSystemPublication) publication));
        } else if (publication instanceof SubTargetSystemPublication) {
            subTargetSystemPublicationRepository.saveAndFlush(((SubTargetSystemPublication) publication));
        }
    }

    protected PublicationActionStatusType updateExecutionStatusInMultipleTransactions(final SubTargetSystemPublication targetSystemPublication,
                                                    final PublicationResult result, final TransactionTemplate transactionTemplate) {
        PublicationActionStatusType status = result.getStatus();
        // On success every item of the sub is marked SUCCESS. If any item of the composite still
        // has a FAILURE status, including failures written for earlier subs, the sub is reported
        // as COMPLETE_W_ERRORS instead.
        if (result.isSuccess()) {
            setAllCanonicalItemsPublicationStatusesAsSuccessInMultipleTransactions(targetSystemPublication, transactionTemplate);
            if (failedPublicationStatusPresent(targetSystemPublication.getCompositeTargetSystemPublication(), transactionTemplate)) {
                status = COMPLETE_W_ERRORS;
            }
        } else if (result.isFailure()) {
            setAllCanonicalItemsPublicationStatusesToFailureInMultipleTransactions(CanonicalItemPublicationStatusDetail.PUBLICATION_FAILURE,
                    targetSystemPublication, transactionTemplate);
            // The failure error record is attached to the composite, not to the sub, so all errors
            // of a run are collected in one place.
            updateErrorForFailureInTransaction(targetSystemPublication.getCompositeTargetSystemPublication().getPublicationId(), result,
                    transactionTemplate);
        } else if (result.isCompleteWithErrors()) {
            if (errorExistsNotAssociatedWithItem(result)) {
                // At least one error is not associated with an item, so set each canonical item as a failure with incomplete status
                setAllCanonicalItemsPublicationStatusesToFailureInMultipleTransactions(CanonicalItemPublicationStatusDetail.INCOMPLETE,
                        targetSystemPublication, transactionTemplate);
            } else {
                // Every error is associated with an item, so assume success and store the errors
                setAllCanonicalItemsPublicationStatusesAsSuccessInMultipleTransactions(targetSystemPublication, transactionTemplate);
            }
            // Errors are stored after the bulk status update. Item-level errors then set those
            // items to FAILURE with INCOMPLETE detail, overriding the SUCCESS just written for
            // them.
            updateErrorsInTransaction(targetSystemPublication.getCompositeTargetSystemPublication().getPublicationId(), result, transactionTemplate);
        }
        // Returns the result's own status unless the success path raised it to COMPLETE_W_ERRORS.
        return status;
    }

    private boolean failedPublicationStatusPresent(final CompositeTargetSystemPublication targetSystemPublication,
                                                   final TransactionTemplate transactionTemplate) {
        // This reads the FAILURE statuses committed by earlier steps; it runs after the bulk
        // SUCCESS update has committed.
        return (boolean) transactionTemplate.execute(status -> canonicalItemPublicationStatusRepository
                .publicationStatusesExist(targetSystemPublication.getPublicationId(), CanonicalItemPublicationStatusType.FAILURE));
    }


    protected void updateErrorForFailureInTransaction(final long targetSystemPublicationId, final PublicationResult result, final TransactionTemplate transactionTemplate) {
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
                final TargetSystemPublication publication = compositeTargetSystemPublicationRepository.findOne(targetSystemPublicationId);
                // The crash report becomes the message and the code is fixed as FAILURE. The error
                // is saved first and then added to the composite's error collection within the
                // same transaction.
                DataHubPublicationError failureError = dataHubPublicationErrorRepository.createNew();
                failureError.setMessage(result.getCrashReport());
                failureError.setCode("FAILURE");
                failureError.setTargetSystemPublication(publication);
                failureError = dataHubPublicationErrorRepository.save(failureError);
                publication.getErrors().add(failureError);
            }
        });
    }

    protected void updateErrorsInTransaction(final long targetSystemPublicationId, final PublicationResult result, final TransactionTemplate transactionTemplate) {

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
                final CompositeTargetSystemPublication pub = compositeTargetSystemPublicationRepository.findOne(targetSystemPublicationId);
                final Set<DataHubPublicationError> errors = new HashSet<>();
                // Each error from the export is converted against the composite. Where it names a
                // canonical item, that item's publication status is also set to FAILURE.
                for (final ErrorData errorData : result.getExportErrorDatas()) {
                    final DataHubPublicationError error = errorConverter.convert(errorData, pub);
                    if (errorData.getCanonicalItemId() != null) {
                        final CanonicalItem canonicalItem = canonicalItemService.getCanonicalItem(errorData.getCanonicalItemId());
                        // An id that matches no canonical item is logged, but its error is still
                        // kept on the composite rather than dropped.
                        if (canonicalItem == null) {
                            logger.error("Attempting to set error {} for invalid canonical item id {}", errorData.getMessage(), errorData.getCanonicalItemId());
                            errors.add(error);
                            continue;
                        }
                        final CanonicalItemPublicationStatus pubStatus = canonicalItemService.setTargetSystemPublicationStatus(canonicalItem, pub, CanonicalItemPublicationStatusType.FAILURE, CanonicalItemPublicationStatusDetail.INCOMPLETE,
                                Sets.newHashSet(error));
                        // The errors now held by the item's status are collected, and the set
                        // removes duplicates before they are added to the composite.
                        errors.addAll(pubStatus.getPublicationErrors());
                    } else {
                        errors.add(error);
                    }
                }
                pub.getErrors().addAll(errors);
                compositeTargetSystemPublicationRepository.save(pub);
            }
        });
    }

    protected void setAllCanonicalItemsPublicationStatusesAsSuccessInMultipleTransactions(final SubTargetSystemPublication publication,
                                                                                          final TransactionTemplate transactionTemplate) {
        // A success has no status detail, so null is passed as the detail.
        setCanonicalItemsPublicationStatusForPublication(publication, CanonicalItemPublicationStatusType.SUCCESS, null, transactionTemplate);
    }

    protected void setAllCanonicalItemsPublicationStatusesToFailureInMultipleTransactions(final CanonicalItemPublicationStatusDetail statusDetail,
                                                                                          final SubTargetSystemPublication publication,
                                                                                          final TransactionTemplate transactionTemplate) {
        setCanonicalItemsPublicationStatusForPublication(publication, CanonicalItemPublicationStatusType.FAILURE, statusDetail, transactionTemplate);
    }

    protected void setCanonicalItemsPublicationStatusForPublication(final SubTargetSystemPublication publication,
                                                                    final CanonicalItemPublicationStatusType status,
                                                                    final CanonicalItemPublicationStatusDetail statusDetail,
                                                                    final TransactionTemplate transactionTemplate) {
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
                // A single bulk update covers every item of the publication, in its own
                // transaction, instead of loading and saving items one at a time.
                canonicalItemPublicationStatusRepository.updatePublicationStatusAndDetailForPublication(publication, status, statusDetail);
            }
        });
    }

    protected boolean errorExistsNotAssociatedWithItem(final PublicationResult result) {
        // Returns true at the first error that has no canonical item id. An empty error list gives
        // false, which sends COMPLETE_W_ERRORS down the path that treats every item as a success.
        for (final ErrorData errorData : result.getExportErrorDatas()) {
            if (errorData.getCanonicalItemId() == null) {
                return true;
            }
        }
        return false;
    }

    private void completeTargetSystemPublicationWithFailure(final TargetSystemPublication targetSystemPublication) {
        // Used by the bulk-fail and availability paths: the publication is marked FAILURE with the
        // current time as its end time, and is saved and flushed at once.
        completeTargetSystemPublication(targetSystemPublication, FAILURE);
    }

    @Required
    public void setErrorConverter(final PublicationErrorDataToModelConverter errorConverter) {
        this.errorConverter = errorConverter;
    }

    @Required
    public void setPublicationService(final DataHubPublicationService publicationService) {
        this.publicationService = publicationService;
    }

    @Required
    public void setCanonicalItemService(final CanonicalItemModificationService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }

    @Required
    public void setCompositeTargetSystemPublicationRepository(final CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository) {
        this.compositeTargetSystemPublicationRepository = compositeTargetSystemPublicationRepository;
    }

    @Required
    public void setEventPublicationService(final EventPublicationService eventPublicationService) {
        this.eventPublicationService = eventPublicationService;
    }

    @Required
    public void setDataHubPublicationErrorRepository(final DataHubPublicationErrorRepository dataHubPublicationErrorRepository) {
        this.dataHubPublicationErrorRepository = dataHubPublicationErrorRepository;
    }

    @Required
    public void setTargetItemRepository(final TargetItemRepository targetItemRepository) {
        this.targetItemRepository = targetItemRepository;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Required
    public void setSubTargetSystemPublicationRepository(final SubTargetSystemPublicationRepository subTargetSystemPublicationRepository) {
        this.subTargetSystemPublicationRepository = subTargetSystemPublicationRepository;
    }

    @Required
    public void setDatahubServerUrl(final String datahubServerUrl) {
        this.datahubServerUrl = datahubServerUrl;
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
    public void setAdapterServiceRegistry(final AdapterServiceRegistry adapterServiceRegistry) {
        this.adapterServiceRegistry = adapterServiceRegistry;
    }

    @Required
    public void setRetryTemplate(final RetryTemplate retryTemplate) {
        this.retryTemplate = retryTemplate;
    }
}
