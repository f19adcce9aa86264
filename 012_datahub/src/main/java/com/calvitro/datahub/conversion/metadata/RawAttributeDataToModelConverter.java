/*
 * Creates a saved raw attribute definition attached to its raw item metadata. The metadata comes
 * from the Optional when present. Otherwise it comes from the target's own link or a lookup by
 * item type, and a failed lookup throws ConversionException. After saving, the attribute is added
 * to the metadata's collection and the metadata is passed to MetadataAwareRawItem.setItemMetadata.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.model.MetadataAwareRawItem;
import com.calvitro.datahub.repository.RawAttributeModelDefinitionRepository;
import com.calvitro.datahub.service.RawItemMetadataService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

public class RawAttributeDataToModelConverter {
    private RawItemMetadataService rawItemMetadataService;
    private RawAttributeModelDefinitionRepository attributeRepository;


    public RawAttributeModelDefinition convert(final RawAttributeData source, final Optional<RawItemMetadata> rawItemMetadataOptional) {
        assert source != null;
        final RawAttributeModelDefinition target = attributeRepository.createNew();
        populate(source, target);
        // The fallback runs only for an empty Optional, so a supplied metadata skips both the
        // target check and the service lookup.
        final RawItemMetadata rawItemMetadata = rawItemMetadataOptional.orElseGet(() -> retrieveRawItemMetadata(source, target));
        target.setRawItemMetadata(rawItemMetadata);
        final RawAttributeModelDefinition savedTarget = attributeRepository.saveAndFlush(target);
        rawItemMetadata.getRawAttributeDefinitions().add(savedTarget);
        // Called after the saved attribute is added, so the metadata passed on already holds the
        // new attribute.
        MetadataAwareRawItem.setItemMetadata(rawItemMetadata);
        return savedTarget;
    }

    /**
     * Localizable and collection are always forced to false whatever the DTO holds. There is no
     * null check, so a null source or target throws NullPointerException.
     */
    public void populate(final RawAttributeData source, final RawAttributeModelDefinition target) throws ConversionException, IllegalArgumentException {
        target.setAttributeName(source.getName());
        target.setLocalizable(false);
        target.setCollection(false);
        target.setSecured(source.getIsSecured());
    }


    private RawItemMetadata retrieveRawItemMetadata(final RawAttributeData source, final RawAttributeModelDefinition target) {
        RawItemMetadata rawItemMetadata = target.getRawItemMetadata();
        if (rawItemMetadata == null) {
            rawItemMetadata = rawItemMetadataService.findRawItemMetadata(source.getItemType());
            if (rawItemMetadata == null) {
                throw new ConversionException("Raw item type " + source.getItemType() + " does not exist, can't populate "
                        + RawAttributeModelDefinition.class.getSimpleName());
            }
        }
        return rawItemMetadata;
    }

    @Required
    public void setRawItemMetadataService(final RawItemMetadataService rawItemMetadataService) {
        this.rawItemMetadataService = rawItemMetadataService;
    }

    @Required
    public void setAttributeRepository(final RawAttributeModelDefinitionRepository attributeRepository) {
        this.attributeRepository = attributeRepository;
    }

}
