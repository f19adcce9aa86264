/*
 * Builds and saves a canonical transformation definition from a DTO. It sets the raw item type, a
 * reference expression derived from the DTO and an active flag. It then links the definition to
 * the attribute model found by item type and name. After saveAndFlush the saved definition is also
 * registered on that model. A missing model throws ConversionException before anything is saved.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.service.CanonicalItemMetadataService;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalTransformationDataToModelConverter {
    private CanonicalItemMetadataService canonicalItemMetadataService;
    private CanonicalTransformationDefinitionRepository canonicalTransformationDefinitionRepository;

    public CanonicalAttributeDefinition convert(final CanonicalTransformationData transformationData) {
        CanonicalAttributeDefinition attributeDefinition = canonicalItemMetadataService.newTransformationDefinition();

        attributeDefinition.setRawItemType(transformationData.getRawItemType());
        attributeDefinition.setReferenceAttribute(deriveTransformationExpression(transformationData));
        attributeDefinition.setActive(true);

        // The lookup runs before saving, so an unknown attribute stops the conversion with nothing
        // persisted.
        final CanonicalAttributeModelDefinition model = findAttributeModel(transformationData);
        attributeDefinition.setCanonicalAttributeModelDefinition(model);

        attributeDefinition = canonicalTransformationDefinitionRepository.saveAndFlush(attributeDefinition);
        // The model is looked up a second time instead of reusing model; the saved instance, not
        // the unsaved one, is what gets registered.
        findAttributeModel(transformationData).addCanonicalAttributeTransformationDefinition(attributeDefinition);
        return attributeDefinition;
    }

    private CanonicalAttributeModelDefinition findAttributeModel(final CanonicalTransformationData source) {
        final CanonicalAttributeModelDefinition attrDef = canonicalItemMetadataService.findAttributeDefinition(source.getItemType(), source.getName());
        if (attrDef == null) {
            throw new ConversionException("Attribute model definition does not exist for canonical attribute transformation " + source);
        }
        return attrDef;
    }


    /**
     * Example: expression productCode with isSpel false becomes getField('productCode'); with
     * isSpel true it passes unchanged; a null expression stays null either way.
     */
    private String deriveTransformationExpression(final CanonicalTransformationData source) {
        final String expr = source.getExpression();
        return expr != null && !source.isSpel() ? "getField('" + expr + "')" : expr;
    }

    @Required
    public void setCanonicalTransformationDefinitionRepository(
            final CanonicalTransformationDefinitionRepository canonicalTransformationDefinitionRepository) {
        this.canonicalTransformationDefinitionRepository = canonicalTransformationDefinitionRepository;
    }

    @Required
    public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService) {
        this.canonicalItemMetadataService = canonicalItemMetadataService;
    }
}
