/*
 * Copies a target system publication entity into its DTO. It copies the ids, target system name,
 * status string and times, the pool name reached through the owning action, and the error count.
 * For composite publications it also copies the canonical item count.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Populates TargetSystemPublicationData <code>target</code> (DTO) based on TargetSystemPublication
 * <code>source</code> (Model).
 */
class TargetSystemPublicationModelToDataPopulator
		extends AbstractPopulator<TargetSystemPublication, TargetSystemPublicationData> {

	@Override
	public void populate(final TargetSystemPublication source, final TargetSystemPublicationData target)
			throws ConversionException, IllegalArgumentException {
		checkArgument(source != null, "Source TargetSystemPublication cannot be null");
		checkArgument(target != null, "Target TargetSystemPublicationData cannot be null");

		target.setPublicationId(source.getPublicationId());
		// The owning action, its pool and the target system are dereferenced without null checks,
		// so each must be present.
		target.setActionId(source.getPublicationAction().getActionId());
		target.setTargetSystemName(source.getTargetSystem().getTargetSystemName());
		// A null status becomes null rather than failing on toString.
		target.setStatus(source.getStatus() == null ? null : source.getStatus().toString());
		target.setStartTime(source.getStartTime());
		target.setEndTime(source.getEndTime());
		target.setPoolName(source.getPublicationAction().getPool().getPoolName());
		// A null error collection leaves the count unset, while an empty one sets it to 0.
		if (source.getErrors() != null) {
			target.setNumberOfErrors(source.getErrors().size());
		}
		// Only composite publications carry a canonical item count; other kinds leave it unset.
		if (source instanceof CompositeTargetSystemPublication) {
			target.setCanonicalItemCount(((CompositeTargetSystemPublication) source).getCanonicalItemCount());
		}
	}
}
