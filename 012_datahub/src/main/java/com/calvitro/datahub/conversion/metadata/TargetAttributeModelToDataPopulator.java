/*
 * Copies a TargetAttributeDefinition model back into a TargetAttributeData DTO, in the reverse
 * direction of the data-to-model populator. The export code is rebuilt as an ExportCode object
 * only when the model has one. The item type, target system name, localizable and collection
 * values are filled only when the definition has owning metadata.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.dto.extension.ExportCode;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;

/**
 * Given a {@code TargetAttributeDefinition} instance, populates an  {@code TargetAttributeData} .
 */
class TargetAttributeModelToDataPopulator extends AbstractPopulator<TargetAttributeDefinition, TargetAttributeData> {

	/**
	 * Copies TargetAttributeDefinition to TargetAttributeData
	 *
	 * @param source - not null
	 * @param target - not null
	 * @throws IllegalArgumentException if the argument is null
	 */
	@Override
	public void populate(final TargetAttributeDefinition source, final TargetAttributeData target) {

		// A null argument fails with IllegalArgumentException before any field is set.
		Preconditions.checkArgument(source != null, "Target Attribute Definition cannot be null");
		Preconditions.checkArgument(target != null, "Target Attribute Data cannot be null");

		target.setName(source.getAttributeName());
		target.setTransformationExpression(source.getTransformationExpression());
		target.setIsMandatoryInHeader(source.isMandatoryInHeader());

		// When the model has no export code, the DTO's export code is left as it was rather than
		// cleared.
		if (source.getExportCode() != null) {
			final ExportCode exportCode = new ExportCode();
			exportCode.setValue(source.getExportCode());
			exportCode.setExpression(source.isExportCodeExpression());
			target.setExportCode(exportCode);
		}

		target.setIsSecured(source.isSecured());
		// Without owning metadata the DTO keeps its earlier values here, including localizable and
		// collection, even though those two are read from the definition itself.
		if (source.getTargetItemMetadata() != null) {
			final String itemType = source.getTargetItemMetadata().getItemType();
			final String propName = source.getAttributeName();

			target.setItemType(itemType);
			// The metadata may have no target system, in which case targetSystemName is not set.
			if (source.getTargetItemMetadata().getTargetSystem() != null) {
				final String targetSystemName = source.getTargetItemMetadata().getTargetSystem().getTargetSystemName();
				target.setTargetSystemName(targetSystemName);
			}

			target.setIsLocalizable(source.isLocalizable());
			target.setIsCollection(source.isCollection());
		}
	}
}
