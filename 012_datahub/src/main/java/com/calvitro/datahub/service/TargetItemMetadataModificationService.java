package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

import java.util.Optional;

/**
 * A service for creating new and cascading persisted target type and attribute metadata.
 */
public interface TargetItemMetadataModificationService extends TargetItemMetadataService {

    /**
     * Grounds a topmost level for new target type metadata.
     *
     * @param metadataData a currently known type data
     * @param targetSystem a system to attach to or {@link Optional#empty()}
     * @return a persisted target type metadata instance
     */
    TargetItemMetadata newTargetItemMetadata(TargetItemTypeData metadataData, Optional<TargetSystem> targetSystem);

    /**
     * Creates a new target attribute definition.
     *
     * @param attributeData DTO representing attribute definition
     * @param targetItemMetadata target item type definition
     * @return a newly created entity instance
     * @throws com.calvitro.datahub.validation.ValidationException when a duplicate is detected or another data constraint is
     *             violated
     */
    TargetAttributeDefinition newAttributeDefinition(TargetAttributeData attributeData,
            Optional<TargetItemMetadata> targetItemMetadata);

}
