/*
 * Runs one composition action for a pool when a PerformCompositionEvent arrives, and leaves the
 * per-type work to a subclass through composePool. handleAction publishes a start event.
 * handleActionInternal then loads the pool and the composition action, fetches the pool's working
 * set, marks the action IN_PROGRESS and calls composePool, with each step in its own
 * TransactionTemplate.execute call. Subclasses finish through completeAction, which records the
 * final status and item count, marks fully consumed data loading actions PROCESSED and publishes a
 * completion event. Any exception escaping that path is logged and turns the action into a FAILURE
 * with zero items.
 */
package com.calvitro.datahub.service.composition.impl;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.CompositionStartedEvent;
import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.composition.CompositionParameters;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.repository.DataLoadingActionRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataHubPoolActionHandler;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.composition.DataHubCompositionService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class AbstractCompositionActionHandler implements DataHubPoolActionHandler<PerformCompositionEvent>
{
	protected static final Logger logger = LoggerFactory.getLogger(CompositionActionHandler.class);

	protected DataHubCompositionService compositionService;

	protected EventPublicationService eventPublicationService;

	protected DataLoadingActionRepository dataLoadingActionRepository;

	private DataHubFeedService feedService;
	private PoolActionService poolActionService;
	private PlatformTransactionManager transactionManager;

	@Override
	public void handleAction(final PerformCompositionEvent event)
	{
		// The start event goes out before any lookup, so a failing run still publishes a start
		// event followed by the failure completion event from failActionInTransaction.
		eventPublicationService.publishEvent(new CompositionStartedEvent(event.getPoolId(), event.getActionId()));
		try
		{
			handleActionInternal(event);
		}
		catch (Exception e)
		{
			// Catching Exception here keeps the error from reaching the caller. Instead, the
			// action is recorded as FAILURE with a count of 0.
			logger.error("Error during composition " + "with action id: {}", Long.valueOf(event.getActionId()), e);
			failActionInTransaction(event);
		}
	}

	protected void handleActionInternal(PerformCompositionEvent event)
	{
		// A fresh template per run with default Spring settings. Each execute call below joins a
		// surrounding transaction if one exists, and otherwise commits on its own.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);

		final CompositionParameters compositionParams = getCompositionParameters(event, transactionTemplate);
		// A null pool means verifyCompositionEventPool has already completed the action as
		// FAILURE, so nothing more is done for this event.
		if (compositionParams.getPool() != null)
		{
			final PoolWorkingSet workingSet = transactionTemplate
					.execute(transactionStatus -> feedService.findWorkingSetForComposition(compositionParams.getPool(),
							compositionParams.getCompositionAction()));
			// The action is marked IN_PROGRESS only after the working set is found, so an
			// exception in that lookup goes straight to the catch in handleAction.
			markCompositionAsStarted(compositionParams.getCompositionAction(), transactionTemplate);
			composePool(compositionParams, event, workingSet, transactionTemplate);
		}
	}

	protected abstract void composePool(CompositionParameters compositionParams, PerformCompositionEvent event,
			PoolWorkingSet workingSet, final TransactionTemplate transactionTemplate);

	protected void markCompositionAsStarted(final CompositionAction compositionAction,
			final TransactionTemplate transactionTemplate)
	{
		transactionTemplate.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
			{
				compositionAction.setStartTime(new Date());
				compositionAction.setStatus(CompositionActionStatusType.IN_PROGRESS);
				compositionService.updateCompositionAction(compositionAction);
			}
		});
	}

	/**
	 * Package-private. Reads the pool and the composition action inside a single transaction. The
	 * pool may be null, and the action is passed on exactly as poolActionService returns it.
	 */
	CompositionParameters getCompositionParameters(final PerformCompositionEvent event,
			final TransactionTemplate transactionTemplate)
	{
		return transactionTemplate.execute(transactionStatus -> {
			final DataHubPool pool = verifyCompositionEventPool(event);
			final CompositionAction compositionAction = poolActionService.findCompositionAction(event.getActionId());
			return new CompositionParameters(pool, compositionAction);
		});
	}

	private DataHubPool verifyCompositionEventPool(final PerformCompositionEvent performCompositionEvent)
	{
		DataHubPool result = feedService.findPoolById(performCompositionEvent.getPoolId());
		if (result == null)
		{
			logger.error("Invalid poolId {} specified for composition event {}", performCompositionEvent.getPoolId(),
					performCompositionEvent.getActionId());
			// Records the failure with zero created items inside the caller's transaction. The
			// caller still receives null and returns without composing.
			compositionService.completeCompositionAction(performCompositionEvent.getActionId(),
					CompositionActionStatusType.FAILURE, 0);
		}
		return result;
	}

	/**
	 * Called by subclasses at the end of composePool. The action status update and the data
	 * loading updates share one transaction, and the completion event is published only after
	 * execute returns. parameters.getPool() is non-null here because composePool is reached only
	 * when the pool was found.
	 */
	protected void completeAction(final PerformCompositionEvent event, final TransactionTemplate transactionTemplate,
			final CompositionParameters parameters, final CompositionActionStatusType overallStatus,
			final long canonicalItemCount, final List<DataLoadingAction> actionList)
	{
		transactionTemplate.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
			{
				compositionService.completeCompositionAction(event.getActionId(), overallStatus, canonicalItemCount);
				updateDataLoadingStatus(actionList);
			}
		});

		eventPublicationService
				.publishEvent(new CompositionCompletedEvent(parameters.getPool().getPoolId(), event.getActionId(),
						overallStatus.name(), canonicalItemCount));
	}

	/**
	 * Runs the data loading status update in its own template, for use outside completeAction.
	 */
	protected void updateDataLoadingStatusInTransaction(final List<DataLoadingAction> actionList)
	{
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		transactionTemplate.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
			{
				updateDataLoadingStatus(actionList);
			}
		});
	}

	private void updateDataLoadingStatus(final List<DataLoadingAction> actionList)
	{
		// Only data loading actions with no pending raw items left are reloaded by id and set to
		// PROCESSED; the others keep their status. No explicit save follows the setter, and both
		// callers run this inside TransactionTemplate.execute.
		actionList.stream().filter(action -> !dataLoadingActionRepository.hasPendingRawItems(action))
				.forEach(action -> dataLoadingActionRepository.findOne(action.getActionId())
						.setStatus(DataLoadingActionStatusType.PROCESSED));
	}

	protected void failActionInTransaction(final PerformCompositionEvent event)
	{
		// The pool id comes from the event itself because the pool may never have been loaded. The
		// event is published first, and the failure is then recorded in a separate transaction.
		eventPublicationService.publishEvent(new CompositionCompletedEvent(event.getPoolId(), event.getActionId(),
				CompositionActionStatusType.FAILURE.name(), 0L));
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		transactionTemplate.execute(transactionStatus -> compositionService.completeCompositionAction(event.getActionId(),
				CompositionActionStatusType.FAILURE, 0L));
	}

	public DataHubFeedService getFeedService()
	{
		return feedService;
	}

	/**
	 * With required-annotation processing enabled, Spring rejects a bean definition that leaves
	 * this property unset.
	 */
	@Required
	public void setFeedService(DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	@Required
	public void setDataHubCompositionService(DataHubCompositionService dataHubCompositionService)
	{
		this.compositionService = dataHubCompositionService;
	}

	@Required
	public void setEventPublicationService(EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}

	@Required
	public void setDataLoadingActionRepository(DataLoadingActionRepository dataLoadingActionRepository)
	{
		this.dataLoadingActionRepository = dataLoadingActionRepository;
	}

	@Required
	public void setPoolActionService(PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
