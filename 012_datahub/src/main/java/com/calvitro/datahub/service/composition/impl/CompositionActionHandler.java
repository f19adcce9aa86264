/*
 * Composes a pool one raw item type at a time and reports the combined result. For each type
 * returned by RawItem.getItemTypes, rawTypeComposerService composes that type from the shared
 * working set. The statuses are folded through CompositionStatusUtil.determineOverallStatus and
 * the item counts are summed. The totals, together with the working set's data loading actions, go
 * to completeAction in the base class.
 */
package com.calvitro.datahub.service.composition.impl;

import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.composition.CompositionParameters;
import com.calvitro.datahub.composition.CompositionStatusUtil;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.RawTypeComposerService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Manages a single composition run from start to finish.
 */
public class CompositionActionHandler extends AbstractCompositionActionHandler
{
	private RawTypeComposerService rawTypeComposerService;

	@Override
	protected void composePool(final CompositionParameters compositionParams, final PerformCompositionEvent event,
			final PoolWorkingSet workingSet, final TransactionTemplate transactionTemplate)
	{
		// Starts from SUCCESS and zero so that each type's result only folds in. With no item
		// types, the action completes as SUCCESS with 0 items.
		CompositionActionStatusType overallStatus = CompositionActionStatusType.SUCCESS;
		long canonicalItemCount = 0;
		final Set<String> itemTypes = RawItem.getItemTypes();
		for (String rawType : itemTypes)
		{
			logger.debug("Beginning composition for type - {}", rawType);
			final CompositionResult compositionResult = rawTypeComposerService.composeRawType(compositionParams, workingSet,
					rawType);
			overallStatus = CompositionStatusUtil.determineOverallStatus(overallStatus, compositionResult.getStatus());
			// Counts add across types; for example, types yielding 3 and 5 canonical items give a
			// total of 8.
			canonicalItemCount += compositionResult.getCount();
		}
		completeAction(event, transactionTemplate, compositionParams, overallStatus, canonicalItemCount,
				workingSet.getActionList());
	}

	@Required
	public void setRawTypeComposerService(final RawTypeComposerService rawTypeComposerService)
	{
		this.rawTypeComposerService = rawTypeComposerService;
	}
}
