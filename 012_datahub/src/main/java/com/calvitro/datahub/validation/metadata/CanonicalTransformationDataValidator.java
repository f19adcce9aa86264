/*
 * Validates a canonical attribute transformation definition by adding failures to the validation
 * context. validateInternal first checks that a canonical attribute model exists for the item type
 * and attribute name. If a raw item type is given, it then checks that type and looks up any
 * existing transformation once. That one result is handed to the create, override and disable
 * checks. A blank raw item type yields a required-property failure instead. The metadata service
 * must be injected through its setter before any validation runs.
 */
package com.calvitro.datahub.validation.metadata;

import com.google.common.base.Objects;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.util.SpelUtils;
import com.calvitro.datahub.validation.DisabledTransformationDoesNotExistFailure;
import com.calvitro.datahub.validation.OverrideTransformationDoesNotExistFailure;
import com.calvitro.datahub.validation.PropertyRequiredInAttributeDefinitionFailure;
import com.calvitro.datahub.validation.TransformationDisableOverrideFailure;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Validator for {@code CanonicalTransformationData}
 */
public class CanonicalTransformationDataValidator extends AbstractAttributeDataValidator<CanonicalTransformationData>
                                                  implements Validator<CanonicalTransformationData>
{
    /**
     * Message for a FATAL failure whose property is built from the item type and attribute name
     * when no attribute model definition is found.
     */
    protected static final String ATTRIBUTE_MODEL_IS_NOT_DEFINED_MSG = "Canonical attribute transformation must correspond to "
                    + "an existing canonical attribute model definition: ";

    private static final String TRANSFORMATION_ALREADY_EXISTS = "Canonical attribute transformation already exists: ";
    private static final String TRANSFORMATION_CANNOT_BE_MODIFIED = "Canonical attribute transformation cannot be modified";
    /**
     * Serves both the attribute model lookup and the existing transformation lookup; assigned only
     * through the required setter.
     */
    private CanonicalItemMetadataService canonicalItemMetadataService;

    @Override
    protected void validateInternal(final CanonicalTransformationData dataObject, final ValidationContext context)
                    throws ValidationException {


        // Runs before the raw type branch, so a missing attribute model is reported even when
        // rawItemType is blank.
        validateCanonicalAttributeModel(dataObject, context);
        if (!StringUtils.isBlank(dataObject.getRawItemType())) {
            validateRawType(dataObject, context);

            // Runs even when validateRawType has just reported an invalid raw type, so both kinds
            // of failure can build up in the same context.
            validateTransformationExistenceConditions(dataObject, context);
        } else {
            // if the rawItemType was blank, we should notify the user.
            context.addFailure(new PropertyRequiredInAttributeDefinitionFailure(dataObject, "rawItemType"));
        }
    }

    @Override
    void validateThatItemTypeIsDefined(final String itemType, final ValidationContext context) {
        // Item types are checked against CanonicalItem types here rather than RawItem types; an
        // unknown type gives a FATAL failure and validation goes on.
        if (!CanonicalItem.isValidType(itemType)) {
            context.addFailure(new ValidationFailure(itemType + " is not a valid CanonicalItem type.", ValidationFailureType.FATAL));
        }
    }

    private void validateCanonicalAttributeModel(final CanonicalTransformationData dataObject, final ValidationContext context) {
        // A null result means no model is defined for this item type and attribute name pair.
        final CanonicalAttributeModelDefinition attrModelDef = canonicalItemMetadataService.findAttributeDefinition(
                        dataObject.getItemType(), dataObject.getName());
        if (attrModelDef == null) {
            context.addFailure(new ValidationFailure(buildTypeWithAttributeProperty(dataObject.getItemType(), dataObject.getName()),
                            ATTRIBUTE_MODEL_IS_NOT_DEFINED_MSG, ValidationFailureType.FATAL));
        }
    }

    private void validateTransformationExistenceConditions(final CanonicalTransformationData data, final ValidationContext ctx) {
        // Looked up once by item type, raw item type and name; the possibly null result is shared
        // so all three checks judge the same state.
        final CanonicalAttributeDefinition existing = canonicalItemMetadataService.findTransformationDefinition(data.getItemType(),
                                                                                                          data.getRawItemType(),
                                                                                                          data.getName());


        // The three checks are not exclusive; for example disabled and override with no existing
        // transformation add both a missing-override and a missing-disabled failure.
        validateThatTransformationCanBeCreated(ctx, data, existing);
        validateThatTransformationCanBeOverridden(ctx, data, existing);
        validateThatTransformationCanBeDisabled(ctx, data, existing);
    }

    private void validateThatTransformationCanBeCreated(final ValidationContext ctx, final CanonicalTransformationData data,
                    final CanonicalAttributeDefinition existing) {

        // Only a plain creation, neither disabled nor override, must not collide with an existing
        // transformation.
        if (!data.isDisabled() && !data.isOverride()) {
            validateTransformationDoesNotAlreadyExistForAttribute(data, ctx, existing);
        }
    }

    private void validateTransformationDoesNotAlreadyExistForAttribute(final CanonicalTransformationData dataObject,
                    final ValidationContext context, final CanonicalAttributeDefinition existing) {

        // A null existing transformation means a new one is being created, which is allowed.
        if (existing != null) {

            // A different expression gives a FATAL failure, while an identical one gives an
            // EXISTING_ITEM failure, marking a repeated submission of the same transformation.
            if (isTransformationBeingUpdated(existing, dataObject)) {
                context.addFailure(new ValidationFailure("rawAttribute", TRANSFORMATION_CANNOT_BE_MODIFIED +
                                dataObject.getItemType() + ", " + dataObject.getName() + ", " + dataObject.getRawItemType(),
                                ValidationFailureType.FATAL));

            } else {
                context.addFailure(new ValidationFailure("rawAttribute", TRANSFORMATION_ALREADY_EXISTS +
                                dataObject.getItemType() + ", " + dataObject.getName() + ", " + dataObject.getRawItemType(),
                                ValidationFailureType.EXISTING_ITEM));

            }
        }
    }

    private boolean isTransformationBeingUpdated(final CanonicalAttributeDefinition currDef,
                    final CanonicalTransformationData newDef) {
        // The new expression is resolved with its SpEL flag into the stored form before
        // comparison, and Objects.equal treats two nulls as equal, so a null expression matching a
        // null reference attribute counts as unchanged.
        final String newTransformationExpression = SpelUtils.resolveTransformationExpression(newDef.getExpression(), newDef.isSpel());
        final String oldTransformationExpression = currDef.getReferenceAttribute();
        return !Objects.equal(oldTransformationExpression, newTransformationExpression);
    }

    private void validateThatTransformationCanBeOverridden(final ValidationContext ctx, final CanonicalTransformationData data,
                    final CanonicalAttributeDefinition existing) {
        // An override needs something to override, so it fails when no transformation exists.
        if (existing == null && data.isOverride()) {
            ctx.addFailure(new OverrideTransformationDoesNotExistFailure(data));
        }
    }

    private void validateThatTransformationCanBeDisabled(final ValidationContext ctx, final CanonicalTransformationData data,
                    final CanonicalAttributeDefinition existing) {
        // Both checks run for a disabled transformation, so it can fail for not existing or for
        // also being marked override.
        if (data.isDisabled()) {
            validateDisabledConditions(ctx, data, existing);
            validateTransformationDoesNotDisableOverride(ctx, data, existing);
        }
    }

    private void validateDisabledConditions(final ValidationContext context, final CanonicalTransformationData data,
                    final CanonicalAttributeDefinition existing) {
        if (existing == null) {
            context.addFailure(new DisabledTransformationDoesNotExistFailure(data));
        }
    }

    private void validateTransformationDoesNotDisableOverride(final ValidationContext ctx, final CanonicalTransformationData data,
                    final CanonicalAttributeDefinition existing) {
        // A transformation that exists and is sent with both disabled and override set is
        // rejected.
        if (existing != null && data.isOverride()) {
            ctx.addFailure(new TransformationDisableOverrideFailure(data));
        }
    }

    private void validateRawType(final CanonicalTransformationData dataObject, final ValidationContext context) {
        // An unknown raw item type is FATAL but does not stop the transformation lookup that
        // follows.
        if (!RawItem.isValidType(dataObject.getRawItemType())) {
            context.addFailure(new ValidationFailure(dataObject.getRawItemType() + " is not a valid RawItem type.",
                            ValidationFailureType.FATAL));
        }
    }

    /**
     * Spring's Required annotation marks this setter as one that must be called when the bean is
     * configured.
     */
    @Required
    public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService) {
        this.canonicalItemMetadataService = canonicalItemMetadataService;
    }
}
