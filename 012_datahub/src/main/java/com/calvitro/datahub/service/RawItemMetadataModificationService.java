package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.validation.ValidationException;

import java.util.Optional;

/**
 * createAttribute only builds a definition and does not persist it. createItemMetadata returns a
 * persisted instance. Both declare ValidationException for duplicates and other constraint
 * violations.
 */
public interface RawItemMetadataModificationService extends RawItemMetadataService {

    /**
     * Creates a new raw attribute definition without persisting it.
     *
     * @param rawAttributeData DTO representing attribute definition
     * @param rawItemMetadata raw item type definition
     * @return a newly created entity instance
     * @throws com.calvitro.datahub.validation.ValidationException when a duplicate is detected or another data constraint is
     *             violated
     */
    RawAttributeModelDefinition createAttribute(RawAttributeData rawAttributeData, Optional<RawItemMetadata> rawItemMetadata)
            throws ValidationException;

    /**
     * Updates raw item type definition
     * @param rawItemTypeData DTO representing stored type definition
     * @return a persisted type instance
     * @throws com.calvitro.datahub.validation.ValidationException when a duplicate is detected or another data constraint is
     *             violated
     */
    RawItemMetadata createItemMetadata(RawItemTypeData rawItemTypeData) throws ValidationException;
}
