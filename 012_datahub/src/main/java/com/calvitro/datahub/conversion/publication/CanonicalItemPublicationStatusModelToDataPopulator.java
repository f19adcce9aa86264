/*
 * Copies a canonical item publication status entity into its DTO. From the canonical item it takes
 * the item type, id and integration key; it also copies the status name, the status detail, and
 * the owning target system publication's id and target system name. The publication errors are
 * converted one by one by the injected PublicationErrorModelToDataConverter through the injected
 * Converters helper, so both setters must be called before populate.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

import org.springframework.beans.factory.annotation.Required;

/**
 * Populates CanonicalItemPublicationStatusData <code>target</code> (DTO) based on CanonicalItemPublicationStatus
 * <code>source</code> (Model).
 */
public class CanonicalItemPublicationStatusModelToDataPopulator
		extends AbstractPopulator<CanonicalItemPublicationStatus, CanonicalItemPublicationStatusData> {
	private Converters converters;
	private PublicationErrorModelToDataConverter errorConverter;

	@Override
	public void populate(final CanonicalItemPublicationStatus source, final CanonicalItemPublicationStatusData target)
			throws ConversionException, IllegalArgumentException {
		checkArgument(source != null, "Source CanonicalItemPublicationStatus cannot be null");
		checkArgument(target != null, "Target CanonicalItemPublicationStatusData cannot be null");

		// The canonical item, status, target system publication and that publication's target
		// system are all read without null checks, so each one must be present.
		target.setType(source.getCanonicalItem().getItemType());
		target.setCanonicalItemId(source.getCanonicalItem().getCanonicalItemId());
		target.setIntegrationKey(source.getCanonicalItem().getIntegrationKey());
		// name() yields the enum constant's declared name, not a toString override.
		target.setStatus(source.getStatus().name());
		target.setStatusDetail(source.getStatusDetail());
		target.setTargetSystemPublicationId(source.getTargetSystemPublication().getPublicationId());
		target.setTargetSystemName(source.getTargetSystemPublication().getTargetSystem().getTargetSystemName());
		// Each error entity is turned into an ErrorData by errorConverter through convertAll.
		target.setPublicationErrors(converters.convertAll(source.getPublicationErrors(), errorConverter));
	}

	/**
	 * @param converters
	 *           the converters to set
	 */
	@Required
	public void setConverters(final Converters converters) {
		this.converters = converters;
	}

	/**
	 * @param errorConverter
	 *           the errorConverter to set
	 */
	@Required
	public void setErrorConverter(final PublicationErrorModelToDataConverter errorConverter) {
		this.errorConverter = errorConverter;
	}
}
