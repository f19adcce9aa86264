package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataLoadingCompletedEvent;
import com.calvitro.datahub.api.event.DataLoadingStartedEvent;
import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.DataLoadingActionRepository;
import com.calvitro.datahub.repository.RawItemRepository;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataLoadingModificationService;
import com.calvitro.datahub.service.EventPublicationService;

import java.util.Date;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * The default implementation of the {@link DataLoadingModificationService} interface.
 * This class can modify {@link DataLoadingAction}s as well as perform other methods
 * related to the processing of data loading actions.
 */
public class DefaultDataLoadingModificationService implements DataLoadingModificationService
{
    private static final Logger logger = LoggerFactory.getLogger(DefaultDataLoadingModificationService.class);

    // Repositories and services
    private DataLoadingActionRepository dataLoadingActionRepository;
    private DataHubFeedService dataHubFeedService;
    private EventPublicationService eventPublicationService;
    private RawItemRepository rawItemRepository;

    /**
     * {@inheritDoc}
     */
    @Override
    public DataLoadingAction startDataLoading(final DataHubFeed feed, final Long rawFragmentCount)
    {
        // A null feed gives a null pool. The action is still created, and the started event
        // carries 0 for both ids.
        final DataHubPool pool = feed != null ? dataHubFeedService.findPoolByFeedName(feed.getName()) : null;
        return startDataLoading(feed, pool, rawFragmentCount);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataLoadingAction startDataLoading(final DataHubFeed feed, final DataHubPool pool, final Long rawFragmentCount)
    {
        final DataLoadingAction dataLoadingAction = createNewAction(feed, rawFragmentCount);

        // The event is built from the action returned by save, after the action is stored with
        // IN_PROGRESS status.
        eventPublicationService.publishEvent(new DataLoadingStartedEvent(dataLoadingAction.getActionId(),
                pool != null ? pool.getPoolId() : 0,
                feed != null ? feed.getFeedId() : 0,
                rawFragmentCount));

        return dataLoadingAction;
    }

    /**
     * Creates a new data loading action and saves it to the data loading action repository.
     * This data loading action's status will be IN_PROGRESS.
     *
     * @param feed the feed for the load action
     * @param rawFragmentCount the number of data load fragments being loaded in this load action
     * @return the new loading action
     */
    private DataLoadingAction createNewAction(final DataHubFeed feed, final Long rawFragmentCount)
    {
        DataLoadingAction dataLoadingAction = dataLoadingActionRepository.createNew();
        dataLoadingAction.setFeed(feed);
        dataLoadingAction.setCount(rawFragmentCount);
        dataLoadingAction.setStartTime(new Date());
        dataLoadingAction.setStatus(DataLoadingActionStatusType.IN_PROGRESS);

        return dataLoadingActionRepository.save(dataLoadingAction);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void completeDataLoadingAction(final long dataLoadingActionId, final long poolId)
    {
        // The result of findOne is passed on unchecked. An unknown id fails with
        // NullPointerException in completeAction.
        final DataLoadingAction action = dataLoadingActionRepository.findOne(dataLoadingActionId);
        completeAction(action, poolId, DataLoadingActionStatusType.COMPLETE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void completeDataLoadingAction(final DataLoadingAction action, final DataHubPool pool)
    {
        completeAction(action, pool.getPoolId(), DataLoadingActionStatusType.COMPLETE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void failDataLoadingAction(final DataLoadingAction action, final DataHubPool pool)
    {
        completeAction(action, pool.getPoolId(), DataLoadingActionStatusType.FAILURE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional
    public void rollbackInProgressActions()
    {
        logger.info("Deleting all Raw Items for data loading actions IN_PROGRESS");
        // Raw items are selected through their action's IN_PROGRESS status, so they must be
        // deleted before the actions below are failed. In the other order nothing would match.
        // Both steps share one transaction.
        final long rawItemsDeleted = rawItemRepository.deleteRawItemsByDataLoadingActionStatus(DataLoadingActionStatusType.IN_PROGRESS);
        logger.info("{} Raw Items were deleted", rawItemsDeleted);

        logger.info("Handling IN_PROGRESS data loading actions");
        final long failedDataLoadingActions = dataLoadingActionRepository.failAllInProgressStatus();
        // This count is logged at debug level, while the deleted raw item count is logged at info.
        logger.debug("{} actions were failed", failedDataLoadingActions);
    }

    /**
     * Completes the data loading action. The data load action will have its status set to the given status,
     * and its end time will be set to the current time.
     *
     * @param action the data loading action
     * @param poolId the id of the pool associated with this action
     * @param status the final status of the action
     */
    private void completeAction(final DataLoadingAction action, final long poolId, final DataLoadingActionStatusType status)
    {
        // The action is saved before the completion event is published. An action without a feed
        // gives 0 as the feed id in the event.
        action.setStatus(status);
        action.setEndTime(new Date());
        dataLoadingActionRepository.save(action);

        eventPublicationService.publishEvent(new DataLoadingCompletedEvent(action.getActionId(), poolId,
            action.getFeed() != null ? action.getFeed().getFeedId() : 0, action.getCount(), status.name()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataHubPage<DataLoadingAction> findAll(final DataHubPageable pageable, final DataLoadingFilter filter)
    {
        return dataLoadingActionRepository.findAll(pageable, filter);
    }

    /**
     * Starts a data loading action and immediately marks it as failed with the given message.
     */
    public DataLoadingAction createFailedAction(final DataHubFeed feed, final Long rawFragmentCount, final String failureMessage)
    {
        // This publishes a started event and then a completion event with FAILURE status. The action
        // is saved twice, and its end time is set on completion.
        final DataHubPool pool = feed != null ? dataHubFeedService.findPoolByFeedName(feed.getName()) : null;
        final DataLoadingAction action = startDataLoading(feed, pool, rawFragmentCount);

        action.setMessage(failureMessage);
        completeAction(action, pool != null ? pool.getPoolId() : 0, DataLoadingActionStatusType.FAILURE);
        return action;
    }

    // Spring injection methods
    @Required
    public void setDataLoadingActionRepository(final DataLoadingActionRepository dataLoadingActionRepository)
    {
        this.dataLoadingActionRepository = dataLoadingActionRepository;
    }

    @Required
    public void setEventPublicationService(final EventPublicationService eventPublicationService)
    {
        this.eventPublicationService = eventPublicationService;
    }

    @Required
    public void setDataHubFeedService(final DataHubFeedService dataHubFeedService)
    {
        this.dataHubFeedService = dataHubFeedService;
    }

    @Required
    public void setRawItemRepository(final RawItemRepository rawItemRepository)
    {
        this.rawItemRepository = rawItemRepository;
    }
}
