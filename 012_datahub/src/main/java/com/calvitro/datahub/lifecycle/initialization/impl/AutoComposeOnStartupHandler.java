/*
 * Starts a composition action for each pool that the PoolInitializationHandler base supplies, but
 * only when the decision strategy reports composition as automatic for that pool and no PENDING
 * composition action already exists for it. Both checks go through injected collaborators, and the
 * composition service is used both to look up pending actions and to start new ones. It runs at
 * order 950 instead of the default 1000.
 */
package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.composition.AutoCompositionDecisionStrategy;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.composition.DataHubCompositionService;

import org.springframework.beans.factory.annotation.Required;

/**
 * This handler queues the composition actions for pool which have no pending composition operation,
 * if the auto-compose feature flag property is turned on for that pool.
 */
public class AutoComposeOnStartupHandler extends PoolInitializationHandler
{
	private AutoCompositionDecisionStrategy autoCompositionDecisionStrategy;
	private DataHubCompositionService dataHubCompositionService;

	@Override
	protected void initializePool(final DataHubPool pool)
	{
		// Short-circuit evaluation means the pending-action query is only issued for pools where
		// auto-composition is on.
		if (autoCompositionDecisionStrategy.isCompositionAutomaticFor(pool) && !pendingActionsExistForPool(pool))
		{
			dataHubCompositionService.initiateCompositionAction(pool);
		}
	}

	@Override
	public int getOrder()
	{
		return 950;
	}

	private boolean pendingActionsExistForPool(final DataHubPool pool)
	{
		// Only PENDING is matched, so a pool whose only action is IN_PROGRESS still gets a new
		// composition action.
		final CompositionActionStatusType[] statuses = { CompositionActionStatusType.PENDING };
		final CompositionActionFilter compositionActionFilter = new CompositionActionFilter.CompositionActionFilterBuilder().setStatuses(statuses).setPool(pool)
				.createCompositionActionFilter();
		// A one-element page is enough because only existence matters, not how many pending
		// actions there are.
		final DataHubPage<CompositionAction> pendingAndInProgressCompositions = dataHubCompositionService.findAll(new DefaultDataHubPageRequest(0, 1),
				compositionActionFilter);
		return (pendingAndInProgressCompositions.getNumberOfElements() > 0);
	}

	@Required
	public void setAutoCompositionDecisionStrategy(final AutoCompositionDecisionStrategy autoCompositionDecisionStrategy)
	{
		this.autoCompositionDecisionStrategy = autoCompositionDecisionStrategy;
	}

	@Required
	public void setDataHubCompositionService(final DataHubCompositionService dataHubCompositionService)
	{
		this.dataHubCompositionService = dataHubCompositionService;
	}
}
