package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;

import java.util.List;

/**
 * Queries target item type and attribute metadata.
 */
public interface TargetItemMetadataService {

    /**
     * Finds the metadata of a target type in a target system, or {@code null}.
     */
    TargetItemMetadata findActiveTargetItemMetadata(String targetSystemName, String integrationItemType);

    /**
     * Finds the active attribute definition of a target type in a target system, or {@code null}.
     */
    TargetAttributeDefinition findAttributeDefinition(String targetType, String attrName, String targetSystemName);

    /**
     * Finds the metadata of all target types.
     */
    List<TargetItemMetadata> findTargetItemMetadata();
}
