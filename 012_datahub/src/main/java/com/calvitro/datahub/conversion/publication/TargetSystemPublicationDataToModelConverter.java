/*
 * Creates and saves a composite target system publication for one requested target system under a
 * given publication action. The record comes from the injected composite repository and is linked
 * to the action and marked PENDING. It is then given the target system found by name through the
 * injected TargetSystemRepository and saved. AbstractPublicationActionDataToModelConverter calls
 * this once per requested publication, after it has saved the parent action.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.TargetSystemRepository;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import org.springframework.beans.factory.annotation.Required;

/**
 * A class used to create a new persisted edition of {@link TargetSystemPublication}. Gives the storage capacity.
 */
public class TargetSystemPublicationDataToModelConverter {
	/**
	 * Supplies every new publication, so the result is always a composite publication whatever the
	 * request holds.
	 */
	private CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository;
	private TargetSystemRepository targetSystemRepository;

	/**
	 * Convert between {@link TargetSystemPublicationData} and {@link TargetSystemPublication}.
	 *
	 * @param source {@link TargetSystemPublicationData}
	 * @param action {@link PublicationAction}
	 * @return converted entity that was saved
	 */
	public TargetSystemPublication convert(final TargetSystemPublicationData source, final PublicationAction action)
			throws ConversionException, IllegalArgumentException {
		checkArgument(source != null, "Source TargetSystemPublication cannot be null");
		checkArgument(action != null, "PublicationAction cannot be null");

		// From the source DTO, only the target system name is used; none of its other fields are
		// copied.
		final CompositeTargetSystemPublication target = compositeTargetSystemPublicationRepository.createNew();
		target.setPublicationAction(action);
		target.setStatus(PublicationActionStatusType.PENDING);
		// An unknown target system name throws before the save, so no publication is stored for
		// it.
		setTargetSystem(source, target);

		return compositeTargetSystemPublicationRepository.save(target);
	}

	private void setTargetSystem(final TargetSystemPublicationData source, final TargetSystemPublication target) {
		// The lookup uses the DTO's name, and a null result counts as not found.
		final TargetSystem targetSystem = targetSystemRepository.findByTargetSystemName(source.getTargetSystemName());
		if (targetSystem != null) {
			target.setTargetSystem(targetSystem);
		} else {
			// The message adds the DTO's own string form so the whole failing request is visible.
			throw new ConversionException(
					"Target system '" + source.getTargetSystemName() + "' not found for request publication data: " + source);
		}
	}

	/**
	 * @param targetSystemRepository
	 *            the targetSystemRepository to set
	 */
	@Required
	public void setTargetSystemRepository(final TargetSystemRepository targetSystemRepository) {
		this.targetSystemRepository = targetSystemRepository;
	}

	/**
	 * @param compositeTargetSystemPublicationRepository
	 *            the compositeTargetSystemPublicationRepository to set
	 */
	@Required
	public void setCompositeTargetSystemPublicationRepository(
			final CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository) {
		this.compositeTargetSystemPublicationRepository = compositeTargetSystemPublicationRepository;
	}
}
