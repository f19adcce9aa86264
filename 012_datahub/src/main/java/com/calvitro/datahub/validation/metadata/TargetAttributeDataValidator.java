/*
 * Validates a target attribute definition within a target system, adding failures to the context.
 * It checks for a blank name and item type, passes the localizable and collection flags to a
 * base-class check, and checks isSecured; all of these run unconditionally. With an item type, it
 * checks the type and looks up active target item metadata for the target system and type. Only
 * with a name and found metadata are an existing attribute's model properties compared and the
 * existing definition checked against the override and disabled flags.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.service.TargetItemMetadataService;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import org.springframework.beans.factory.annotation.Required;

/**
 * Validator for {@code TargetAttributeData}
 */
public class TargetAttributeDataValidator extends AbstractAttributeDataValidator<TargetAttributeData> implements
                Validator<TargetAttributeData>
{

    /**
     * Package-private messages, one for each failure that the definition and metadata checks add.
     */
    static final String TARGET_ATTRIBUTE_DEFINITION_ALREADY_EXISTS_MSG = "TargetAttributeDefinition already exists"
                    + " and it's not marked as override.";
    static final String TARGET_ATTRIBUTE_DEFINITION_DOES_NOT_EXIST_MSG = "TargetAttributeDefinition does not exist and "
                    + "it cannot be disabled.";
    static final String TARGET_ITEM_METADATA_NOT_FOUND_MSG = "TargetItemMetadata does not exist for this item type.";
    private TargetItemMetadataService targetItemMetadataService;

    @Override
    protected void validateInternal(final TargetAttributeData dataObject, final ValidationContext context)
            throws ValidationException
    {
        final boolean nameNotBlank = validateNotBlank(dataObject.getName(), "name", context);
        final boolean itemTypeNotBlank = validateNotBlank(dataObject.getItemType(), "itemType", context);
        validateCollectionAndLocalizableNotSet(dataObject.getIsLocalizable(), dataObject.getIsCollection(), context);
        validateIsSecuredNotBlank(dataObject.getIsSecured(), context);

        if (itemTypeNotBlank)
        {
            validateThatItemTypeIsDefined(dataObject.getItemType(), context);
            // The returned metadata both records a failure when it is missing and gates the
            // attribute checks below.
            final TargetItemMetadata targetMetadata = validateThatTargetMetaDataItemExists(dataObject.getTargetSystemName(),
                    dataObject.getItemType(), context);

            // Without metadata the attribute checks are skipped, because the missing metadata has
            // already been reported as FATAL.
            if (nameNotBlank && targetMetadata != null)
            {
                // The lookup includes the target system name, so the same attribute name under
                // another target system is a different attribute.
                final DataItemAttribute attribute = getDataItemAttribute(dataObject.getItemType(), dataObject.getName(),
                        dataObject.getTargetSystemName());
                if (attribute != null)
                {
                    // Only an attribute that already exists is compared with the requested
                    // localizable and collection flags.
                    validateThatDataItemAttributeMatchesModelProperties(context, attribute, dataObject.getIsLocalizable(), dataObject
                            .getIsCollection());
                }
                // Runs whether or not an attribute was found, since it makes its own definition
                // lookup.
                validateTargetAttributeDefinition(context, dataObject);
            }
        }
    }

    @Override
    void validateThatItemTypeIsDefined(final String itemType, final ValidationContext context)
    {
        if (!TargetItem.isValidType(itemType))
        {
            context.addFailure(new ValidationFailure(itemType + " is not a valid TargetItem type.", ValidationFailureType.FATAL));
        }
    }

    @Required
    public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService)
    {
        this.targetItemMetadataService = targetItemMetadataService;
    }

    TargetItemMetadata validateThatTargetMetaDataItemExists(final String targetSystemName, final String type, final ValidationContext context)
    {
        // Only active metadata is looked up, so inactive metadata for this system and type is
        // reported as not found.
        final TargetItemMetadata targetItemMetadata = targetItemMetadataService.findActiveTargetItemMetadata(targetSystemName, type);
        if (targetItemMetadata == null)
        {
            context.addFailure(new ValidationFailure("itemType", TARGET_ITEM_METADATA_NOT_FOUND_MSG,
                    ValidationFailureType.FATAL));
        }

        // May be null; the caller uses null to skip the checks that depend on it.
        return targetItemMetadata;
    }

    void validateTargetAttributeDefinition(final ValidationContext context, final TargetAttributeData targetAttributeData)
    {
        // Outcomes: a missing definition that is disabled gives INVALID_REFERENCES; an existing
        // definition that is neither override nor disabled gives EXISTING_ITEM; any other
        // combination passes. For example, an existing definition with override false and disabled
        // true passes, and a missing one with override true also passes.
        final boolean attributeDefinitionOverride = targetAttributeData.isOverride();
        final boolean attributeDefinitionDisabled = targetAttributeData.isDisabled();

        final TargetAttributeDefinition targetAttributeDefinition =
                        targetItemMetadataService
                        .findAttributeDefinition(targetAttributeData.getItemType(), targetAttributeData.getName(),
                                        targetAttributeData.getTargetSystemName());

        // Disabling needs an existing definition to disable.
        if (targetAttributeDefinition == null && attributeDefinitionDisabled)
        {
            context
                            .addFailure(new ValidationFailure("name", TARGET_ATTRIBUTE_DEFINITION_DOES_NOT_EXIST_MSG,
                                            ValidationFailureType.INVALID_REFERENCES));
        }

        // An existing definition may only be sent again as an override or a disable.
        if (targetAttributeDefinition != null && !attributeDefinitionOverride && !attributeDefinitionDisabled)
        {
            context.addFailure(new ValidationFailure("name", TARGET_ATTRIBUTE_DEFINITION_ALREADY_EXISTS_MSG,
                            ValidationFailureType.EXISTING_ITEM));
        }

    }
}
