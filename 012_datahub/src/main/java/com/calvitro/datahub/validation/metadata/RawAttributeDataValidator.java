/*
 * Validates a raw attribute definition and adds each problem to the context. It checks that the
 * name and item type are not blank and checks the isSecured value. It then checks that the item
 * type is a valid RawItem type and that no attribute with the same name already exists for it. The
 * blank checks return flags, so the type and duplicate checks run only when their inputs are
 * present.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.dto.metadata.AttributeData;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

/**
 * Validator for {@code RawAttributeData}
 */
public class RawAttributeDataValidator extends AbstractAttributeDataValidator<RawAttributeData> implements
                Validator<RawAttributeData>
{
    @Override
    protected void validateInternal(final RawAttributeData dataObject, final ValidationContext context) throws ValidationException
    {
        // Both blank checks run before any branching, so a request missing both name and item type
        // reports both at once.
        final boolean nameNotBlank = validateNotBlank(dataObject.getName(), "name", context);
        final boolean itemTypeNotBlank = validateNotBlank(dataObject.getItemType(), "itemType", context);

        validateIsSecuredNotBlank(dataObject.getIsSecured(), context);

        if (itemTypeNotBlank)
        {
            // Type validity is checked only for a non-blank item type and does not stop the
            // duplicate check below.
            validateThatItemTypeIsDefined(dataObject.getItemType(), context);
            if (nameNotBlank)
            {
                // The duplicate lookup needs both item type and name, so it is skipped when either
                // is blank.
                validateThatAttributeIsNotDuplicated(dataObject, context);
            }
        }


    }

    @Override
    void validateThatItemTypeIsDefined(final String itemType, final ValidationContext context) {
        if (!RawItem.isValidType(itemType)) {
            context.addFailure(new ValidationFailure(itemType + " is not a valid RawItem type.", ValidationFailureType.FATAL));
        }
    }

    private void validateThatAttributeIsNotDuplicated(final AttributeData dataObject, final ValidationContext context) {
        // A non-null attribute from the base-class lookup means the name is already taken for this
        // item type.
        final DataItemAttribute attribute = getDataItemAttribute(dataObject.getItemType(), dataObject.getName());

        if (attribute != null) {
            context.addFailure(new ValidationFailure("name", "Attribute with this name already exists."));


        }

    }

}
