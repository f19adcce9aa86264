/*
 * Copies a TargetAttributeData DTO onto a TargetAttributeDefinition model. The flags and the
 * transformation expression are overwritten on every call. The attribute name and the owning
 * TargetItemMetadata are filled only when the target lacks them, so an existing definition keeps
 * its name and owner. When there is no owner, the active metadata for the DTO's target system name
 * and item type is looked up through the injected service, and the definition is linked to it in
 * both directions.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.service.TargetItemMetadataService;

import java.util.HashSet;

import org.springframework.beans.factory.annotation.Required;

/**
 * Given a {@code TargetAttributeData} instance, populates  {@code TargetAttributeDefinition} .
 */
class TargetAttributeDataToModelPopulator extends AbstractPopulator<TargetAttributeData, TargetAttributeDefinition> {

	/**
	 * Injected by the setter below and used only when the target has no owning metadata yet.
	 */
	private TargetItemMetadataService targetItemMetadataService;

	/**
	 * Copies TargetAttributeData to TargetAttributeDefinition
	 *
	 * @param source - not null
	 * @param target - not null
	 * @throws ConversionException if no TargetItemType is found in the DB
	 * @throws IllegalArgumentException if the argument is null
	 */
	@Override
	public void populate(final TargetAttributeData source, final TargetAttributeDefinition target) {

		// Both checks run before any field is touched, so a null argument raises
		// IllegalArgumentException and leaves the target unchanged.
		Preconditions.checkArgument(source != null, "Target Attribute Data cannot be null");
		Preconditions.checkArgument(target != null, "TargetAttributeDefinition cannot be null");

		// The name is copied only when the definition has none; a named definition is never
		// renamed from the DTO.
		if (target.getAttributeName() == null) {
			target.setAttributeName(source.getName());
		}
		target.setMandatoryInHeader(source.getIsMandatoryInHeader());
		target.setTransformationExpression(source.getTransformationExpression());
		target.setSecured(source.getIsSecured());
		target.setLocalizable(source.getIsLocalizable());
		target.setCollection(source.getIsCollection());
		// With no export code in the DTO, the target keeps its current export code and expression
		// flag.
		if (source.getExportCode() != null) {
			target.setExportCode(source.getExportCode().getValue());
			target.setExportCodeExpression(source.getExportCode().getExpression());
		}
		// Disabling works in one direction only: a disabled DTO deactivates the target, but an
		// enabled DTO does not reactivate it.
		if (source.isDisabled()) {
			target.setActive(false);
		}
		// The owner is looked up only for a definition that has no metadata yet, keyed by the
		// DTO's target system name and item type.
		if (target.getTargetItemMetadata() == null) {
			final TargetItemMetadata targetItemMetadata =
					targetItemMetadataService.findActiveTargetItemMetadata(source.getTargetSystemName(), source.getItemType());
			// The attribute fields above are already copied when this throws, but the target is
			// left without an owner.
			if (targetItemMetadata == null) {
				throw new ConversionException("Target item type " + source.getItemType() + " does not exist, can't populate "
						+ "TargetAttributeDefinition");
			}
			target.setTargetItemMetadata(targetItemMetadata);
			// Gives the metadata an empty HashSet when it has no attribute set, before the
			// definition is added to it.
			if (targetItemMetadata.getAllTargetAttributeDefinitions() == null) {
				targetItemMetadata.setTargetAttributeDefinitions(new HashSet<>());
			}
			// Links the owner back to this definition, so the relation is set on both sides.
			targetItemMetadata.addTargetAttributeDefinition(target);
		}
	}

	/**
	 * To be set by Spring
	 *
	 * @param targetItemMetadataService - not null
	 */
	@Required
	public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService) {
		this.targetItemMetadataService = targetItemMetadataService;
	}
}
