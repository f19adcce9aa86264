/*
 * Turns a target attribute DTO into a saved target attribute definition linked to its target item
 * metadata. populate copies the DTO's fields and marks the definition active. The metadata comes
 * from the Optional, or, when that is empty, from a lookup of the active metadata by target system
 * name and item type. A failed lookup throws ConversionException. On success the definition is
 * saved and flushed, and the saved instance is added to the metadata and returned.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.repository.TargetAttributeDefinitionRepository;
import com.calvitro.datahub.service.TargetItemMetadataModificationService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

public class TargetAttributeDataToModelConverter {
    private TargetItemMetadataModificationService targetItemMetadataService;
    private TargetAttributeDefinitionRepository targetAttributeDefinitionRepository;

    public TargetAttributeDefinition convert(final TargetAttributeData targetAttributeData, final Optional<TargetItemMetadata> optionalTargetMetadata) {
        final TargetAttributeDefinition attr = targetAttributeDefinitionRepository.createNew();
        populate(targetAttributeData, attr);
        // orElseGet runs the lookup only for an empty Optional, so a null result can only come
        // from that lookup.
        final TargetItemMetadata targetItemMetadata = optionalTargetMetadata.orElseGet(() -> targetItemMetadataService.findActiveTargetItemMetadata(targetAttributeData.getTargetSystemName(), targetAttributeData.getItemType()));
        if (targetItemMetadata != null) {
            attr.setTargetItemMetadata(targetItemMetadata);
            // The instance returned by saveAndFlush is the one registered and returned, since it
            // may differ from attr.
            final TargetAttributeDefinition targetAttributeDefinition = targetAttributeDefinitionRepository.saveAndFlush(attr);
            targetItemMetadata.addTargetAttributeDefinition(targetAttributeDefinition);
            return targetAttributeDefinition;
        } else {
            // The entity from createNew is never saved on this path.
            throw new ConversionException("Target item type " + targetAttributeData.getItemType() + " does not exist, can't populate "
                + TargetAttributeDefinition.class.getSimpleName());
        }
    }

    /**
     * Null source or target throws IllegalArgumentException. The name is set only when the target
     * has none, while every other field is always overwritten and active is always set to true.
     */
    public void populate(final TargetAttributeData source, final TargetAttributeDefinition target) {
        Preconditions.checkArgument(source != null, "Target Attribute Data cannot be null");
        Preconditions.checkArgument(target != null, "TargetAttributeDefinition cannot be null");
        if (target.getAttributeName() == null) {
            target.setAttributeName(source.getName());
        }
        target.setMandatoryInHeader(source.getIsMandatoryInHeader());
        target.setTransformationExpression(source.getTransformationExpression());
        target.setSecured(source.getIsSecured());
        target.setLocalizable(source.getIsLocalizable());
        target.setCollection(source.getIsCollection());
        target.setActive(true);
        // With no export code in the DTO, both export fields keep their previous values rather
        // than being cleared.
        if (source.getExportCode() != null) {
            target.setExportCode(source.getExportCode().getValue());
            target.setExportCodeExpression(source.getExportCode().getExpression());
        }
    }

    @Required
    public void setTargetItemMetadataService(final TargetItemMetadataModificationService targetItemMetadataService) {
        this.targetItemMetadataService = targetItemMetadataService;
    }

    @Required
    public void setTargetAttributeDefinitionRepository(final TargetAttributeDefinitionRepository targetAttributeDefinitionRepository) {
        this.targetAttributeDefinitionRepository = targetAttributeDefinitionRepository;
    }
}
