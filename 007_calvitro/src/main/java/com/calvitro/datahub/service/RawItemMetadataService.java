package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;

import java.util.List;

/**
 * Queries raw item type and attribute metadata.
 */
public interface RawItemMetadataService {

    /**
     * Finds the attribute definition of a raw type, or {@code null}.
     */
    RawAttributeModelDefinition findAttributeDefinition(String rawType, String attributeName);

    /**
     * Finds the attribute definitions of a raw type.
     */
    List<RawAttributeModelDefinition> findAttributeDefinitionsByRawType(String rawType);

    /**
     * Finds the metadata of a raw type, or {@code null}.
     */
    RawItemMetadata findRawItemMetadata(String itemType);

    /**
     * Finds the metadata of all raw types.
     */
    List<RawItemMetadata> findRawItemMetadata();
}
