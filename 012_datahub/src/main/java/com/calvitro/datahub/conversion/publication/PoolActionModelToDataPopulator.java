/*
 * Fills a pool action DTO from any pool action entity. It copies the action id, start and end
 * times and pool name, and adds a type string chosen by the entity's runtime class: PUBLICATION
 * for publication actions and COMPOSITION for composition actions.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.PublicationAction;

import org.springframework.beans.factory.annotation.Required;

/**
 * Populates PoolActionData <code>target</code> (DTO) based on DataHubPoolAction <code>source</code> (Model).
 */
class PoolActionModelToDataPopulator extends AbstractPopulator<DataHubPoolAction, PoolActionData> {
	private Converters converters;

	@Override
	public void populate(final DataHubPoolAction source, final PoolActionData target)
			throws ConversionException, IllegalArgumentException {
		checkArgument(source != null, "Source DataHubPoolAction cannot be null");
		checkArgument(target != null, "Target PoolActionData cannot be null");

		target.setActionId(source.getActionId());
		target.setStartTime(source.getStartTime());
		target.setEndTime(source.getEndTime());
		// The pool is read without a null check, so the source must have one.
		target.setPoolName(source.getPool().getPoolName());

		// The publication check runs first. An entity that is neither a publication nor a
		// composition action leaves the DTO's type as it was.
		if (source instanceof PublicationAction) {
			target.setType(PoolActionData.ActionType.PUBLICATION.toString());
		} else if (source instanceof CompositionAction) {
			target.setType(PoolActionData.ActionType.COMPOSITION.toString());
		}
	}

	/**
	 * @param converters
	 *            the converters to set
	 */
	@Required
	public void setConverters(final Converters converters) {
		this.converters = converters;
	}
}
