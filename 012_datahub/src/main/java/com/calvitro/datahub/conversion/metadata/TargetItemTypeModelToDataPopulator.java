/*
 * Copies a TargetItemMetadata model into a TargetItemTypeData DTO. The linked TargetSystem and
 * canonical item metadata are each flattened to a single name string. The export code is wrapped
 * in a new ExportCode object only when the model has one.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.extension.ExportCode;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * Populates a {@code TargetItemTypeData} instance from {@code TargetItemMetadata}.
 */
class TargetItemTypeModelToDataPopulator extends AbstractPopulator<TargetItemMetadata, TargetItemTypeData> {

	/**
	 * Copies TargetItemMetadata to TargetItemTypeData
	 *
	 * @param targetItemMetadata not null
	 * @param targetItemTypeData not null
	 * @throws IllegalArgumentException if the argument is null
	 */
	@Override
	public void populate(final TargetItemMetadata targetItemMetadata, final TargetItemTypeData targetItemTypeData)
			throws ConversionException, IllegalArgumentException {
		// The DTO is checked before the model; if either is null, IllegalArgumentException is
		// raised before anything is written.
		Preconditions.checkArgument(targetItemTypeData != null, "Target Item Type Data cannot be null");
		Preconditions.checkArgument(targetItemMetadata != null, "Target Item Metadata cannot be null");

		targetItemTypeData.setDescription(targetItemMetadata.getDescription());
		targetItemTypeData.setIsUpdatable(targetItemMetadata.getIsUpdatable());
		targetItemTypeData.setName(targetItemMetadata.getItemType());
		// A missing target system or canonical source becomes null in the DTO instead of failing;
		// for example, a model with no target system yields a null targetSystemName.
		targetItemTypeData.setTargetSystemName(targetItemMetadata.getTargetSystem() != null ?
				targetItemMetadata.getTargetSystem().getTargetSystemName() : null);
		targetItemTypeData.setCanonicalItemSource((targetItemMetadata.getCanonicalItemSource() != null) ?
				targetItemMetadata.getCanonicalItemSource().getItemType() : null);

		// When the model has no export code, the DTO's existing export code is not cleared.
		if (targetItemMetadata.getExportCode() != null) {
			final ExportCode exportCode = new ExportCode();
			exportCode.setValue(targetItemMetadata.getExportCode());
			exportCode.setExpression(targetItemMetadata.getIsExportCodeExpression());
			targetItemTypeData.setExportCode(exportCode);
		}
	}
}
