/*
 * Turns a canonical attribute DTO into a saved canonical attribute model definition linked to its
 * item type metadata. convert makes a new entity from the repository, copies fields through
 * populate, and finds the owning metadata. It takes that metadata from the Optional, or looks it
 * up by the DTO's item type when the Optional is empty. It then saves and flushes the entity and
 * adds it to the metadata's attribute collection. populate can also update an existing definition
 * on its own. The three collaborators come through setters marked required and must be wired
 * before convert runs.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.repository.CanonicalAttributeModelDefinitionRepository;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.impl.DefaultDataItemService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalAttributeDataToModelConverter {
    private CanonicalItemMetadataService canonicalItemMetadataService;
    private CanonicalAttributeModelDefinitionRepository attributeRepository;
    private DataItemService dataItemService;

    public CanonicalAttributeModelDefinition convert(final CanonicalAttributeData canonicalAttributeData, final Optional<CanonicalItemMetadata> optionalMetadata) {
        final CanonicalAttributeModelDefinition attr = attributeRepository.createNew();
        populate(canonicalAttributeData, attr);
        // orElseGet runs the service lookup only when the Optional is empty. A present Optional
        // always holds a non-null value, so the null branch below can only follow a failed lookup.
        final CanonicalItemMetadata canonicalItemMetadata = optionalMetadata.orElseGet(() -> canonicalItemMetadataService.findCanonicalItemMetadata(canonicalAttributeData.getItemType()));
        if (canonicalItemMetadata != null) {
            ((DefaultDataItemService) dataItemService).clearAttributeListCacheForType(canonicalItemMetadata.getItemType());
            attr.setCanonicalItemMetadata(canonicalItemMetadata);
            // The instance returned by saveAndFlush, not attr, is the one added to the metadata
            // and returned, since the repository may hand back a different instance.
            final CanonicalAttributeModelDefinition savedAttr = attributeRepository.saveAndFlush(attr);
            canonicalItemMetadata.getCanonicalAttributeDefinitions().add(savedAttr);
            return savedAttr;
        } else {
            // Reached only when the lookup by item type found nothing; the entity from createNew
            // is then never saved.
            throw new ConversionException("Canonical item type " + canonicalAttributeData.getItemType() + " does not exist, can't populate "
                + CanonicalAttributeModelDefinition.class.getSimpleName());
        }
    }

    /**
     * The name is copied only when the target has none, so an existing definition keeps its name
     * while all four flags are always overwritten. Null source or target throws
     * IllegalArgumentException.
     */
    public void populate(final CanonicalAttributeData source, final CanonicalAttributeModelDefinition target) {
        Preconditions.checkArgument(source != null, "Canonical attribute data cannot be null");
        Preconditions.checkArgument(target != null, "Attribute description cannot be null");
        if (target.getAttributeName() == null) {
            target.setAttributeName(source.getName());
        }
        target.setPrimaryKey(source.getIsPrimaryKey());
        target.setSecured(source.getIsSecured());
        target.setLocalizable(source.getIsLocalizable());
        target.setCollection(source.getIsCollection());
    }

    @Required
    public void setDataItemService(final DataItemService dataItemService) {
        this.dataItemService = dataItemService;
    }

    @Required
    public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService) {
        this.canonicalItemMetadataService = canonicalItemMetadataService;
    }

    @Required
    public void setAttributeRepository(final CanonicalAttributeModelDefinitionRepository attributeRepository) {
        this.attributeRepository = attributeRepository;
    }
}
