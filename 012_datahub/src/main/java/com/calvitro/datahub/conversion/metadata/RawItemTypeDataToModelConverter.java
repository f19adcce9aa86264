/*
 * Creates and saves raw item metadata from a DTO's name and description, then passes the saved
 * entity to MetadataAwareRawItem.setItemMetadata.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.model.MetadataAwareRawItem;
import com.calvitro.datahub.repository.RawItemMetadataRepository;

import org.springframework.beans.factory.annotation.Required;

public class RawItemTypeDataToModelConverter {
    private RawItemMetadataRepository rawItemMetadataRepository;

    public RawItemMetadata convert(final RawItemTypeData source) throws ConversionException {
        RawItemMetadata target = rawItemMetadataRepository.createNew();
        // A null source still produces a saved metadata, with item type and description left as
        // createNew set them.
        if (source != null) {
            target.setItemType(source.getName());
            target.setDescription(source.getDescription());
        }
        target = rawItemMetadataRepository.saveAndFlush(target);
        MetadataAwareRawItem.setItemMetadata(target);
        return target;
    }

    @Required
    public void setRawItemMetadataRepository(final RawItemMetadataRepository rawItemMetadataRepository) {
        this.rawItemMetadataRepository = rawItemMetadataRepository;
    }
}
