/*
 * Fills a publication action DTO from its entity. It copies the id, status string, times and pool
 * name, adds a retry type marker where it applies, and builds the list of target system
 * publication DTOs. Only composite target system publications are converted, each one through the
 * injected TargetSystemPublicationModelToDataConverter by way of the injected Converters helper,
 * so both setters must run before populate.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Populates PublicationActionData <code>target</code> (DTO) based on PublicationAction <code>source</code> (Model).
 */
class PublicationActionModelToDataPopulator extends AbstractPopulator<PublicationAction, PublicationActionData> 
{
	private Converters converters;
	private TargetSystemPublicationModelToDataConverter targetSystemPublicationModelToDataConverter;

	@Override
	public void populate(final PublicationAction source, final PublicationActionData target) throws ConversionException, IllegalArgumentException {
		checkArgument(source != null, "Source PublicationAction cannot be null");
		checkArgument(target != null, "Target PublicationActionData cannot be null");
		
		target.setActionId(source.getActionId());
		// A null status stays null in the DTO instead of failing on toString.
		target.setStatus(source.getStatus() == null ? null : source.getStatus().toString());
		target.setStartTime(source.getStartTime());
		target.setEndTime(source.getEndTime());
		// The pool is dereferenced without a null check, so every source action must have one.
		target.setPoolName(source.getPool().getPoolName());

		// Only retry actions get a type here; for any other publication action the DTO's type is
		// left unchanged.
		if (source instanceof PublicationRetryAction) {
			target.setType(PoolActionData.ActionType.RETRY_ITEMS_PUBLICATION.toString());
		}

		// Non-composite publications are filtered out before conversion, so an action with two
		// composite and one other publication yields two DTOs. Collecting into a Set drops any
		// entries that are equal under equals.
		if (source.getTargetSystemPublications() != null) {
			target.setTargetSystemPublications(converters.convertAll(
					source.getTargetSystemPublications().stream()
							.filter(targetSystemPublication -> targetSystemPublication instanceof CompositeTargetSystemPublication)
							.collect(Collectors.toSet()),
					targetSystemPublicationModelToDataConverter));
		} else {
			// A null source collection still gives an empty, non-null list, so readers of the DTO
			// need no null check.
			target.setTargetSystemPublications(new ArrayList<>());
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

	/**
	 * @param targetSystemPublicationModelToDataConverter
	 *            the targetSystemPublicationModelToDataConverter to set
	 */
	@Required
	public void setTargetSystemPublicationModelToDataConverter(
			final TargetSystemPublicationModelToDataConverter targetSystemPublicationModelToDataConverter) {
		this.targetSystemPublicationModelToDataConverter = targetSystemPublicationModelToDataConverter;
	}
}
