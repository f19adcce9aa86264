/*
 * Copies a composition action's pool name, times, id, count and status onto its event data object,
 * turning the status into text and marking the data as a composition action.
 */
package com.calvitro.datahub.conversion.composition;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.runtime.domain.CompositionAction;

/**
 * Populator for composition action.
 */
public class CompositionActionModelToDataPopulator extends AbstractPopulator<CompositionAction, CompositionActionData>
{
	@Override
	public void populate(final CompositionAction compositionAction, final CompositionActionData compositionActionData)
			throws ConversionException, IllegalArgumentException
	{
		Preconditions.checkArgument(compositionAction != null, "Source CompositionAction cannot be null");
		Preconditions.checkArgument(compositionActionData != null, "Target CompositionActionData cannot be null");
		// The pool name is left unset when the action has no pool, avoiding a
		// NullPointerException.
		if (compositionAction.getPool() != null)
		{
			compositionActionData.setPoolName(compositionAction.getPool().getPoolName());
		}
		compositionActionData.setStartTime(compositionAction.getStartTime());
		compositionActionData.setActionId(compositionAction.getActionId());
		compositionActionData.setEndTime(compositionAction.getEndTime());
		compositionActionData.setCount(compositionAction.getCount());
		// Status is copied as its toString text only when present; otherwise the target's status
		// stays untouched.
		if (compositionAction.getStatus() != null)
		{
			compositionActionData.setStatus(compositionAction.getStatus().toString());
		}
		// Type is always the COMPOSITION constant, whatever the source action holds.
		compositionActionData.setType(PoolActionData.ActionType.COMPOSITION.toString());
	}
}
