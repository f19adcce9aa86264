package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;

import org.springframework.beans.factory.annotation.Required;

/**
 * Given a {@code TargetSystem} instance, populates an  {@code TargetSystemData} .
 */
class TargetSystemModelToDataPopulator extends AbstractPopulator<TargetSystem, TargetSystemData> {

	/**
	 * Returned in place of the real password and set through Spring.
	 */
	private String maskingValue;

	/**
	 * Copies TargetSystem to TargetSystemData
	 *
	 * @param source - not null
	 * @param target - not null
	 * @throws IllegalArgumentException if the argument is null
	 */
	@Override
	public void populate(final TargetSystem source, final TargetSystemData target) {
		Preconditions.checkArgument(source != null, "source data cannot be null");
		Preconditions.checkArgument(target != null, "target data cannot be null");

		target.setTargetSystemType(source.getTargetSystemType());
		target.setTargetSystemName(source.getTargetSystemName());
		target.setExportCodes(source.getExportCodes());
		target.setExportUrl(source.getExportURL());
		target.setUserName(source.getUserName());
		// The stored password is never copied out. The configured mask is always returned in its
		// place.
		target.setPassword(maskingValue);
	}

	/**
	 * Set mask value
	 * @param maskingValue - value shown in place of the password
	 */
	@Required
	public void setMaskingValue(final String maskingValue) {
		this.maskingValue = maskingValue;
	}
}
