/*
 * Validates a request to create a raw item type. The name must not be blank, and no raw item
 * metadata may already exist under that name. A blank name ends validation at once by throwing
 * with the failures gathered so far, so the metadata lookup never runs with a blank name. The
 * metadata service is injected through its required setter.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.service.RawItemMetadataService;
import com.calvitro.datahub.validation.AbstractValidator;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

public class RawItemTypeDataValidator extends AbstractValidator<RawItemTypeData> implements Validator<RawItemTypeData> {

    /**
     * Package-private message for the failure added when metadata for the type name is already
     * present.
     */
    static final String METADATA_EXISTING = "Raw item metadata already exists, cannot create another";

    private RawItemMetadataService rawItemMetadataService;

    @Override
    protected void validateInternal(final RawItemTypeData dataObject, final ValidationContext context)
                    throws ValidationException {
        validateTypeNotBlank(dataObject.getName(), context);
        // Reached only for a non-blank name, because the preceding check throws otherwise.
        validateMetadataNotAlreadyExisting(dataObject, context);
    }

    private void validateTypeNotBlank(final String type, final ValidationContext context) {
        if (StringUtils.isBlank(type)) {

            context.addFailure(new ValidationFailure("type", "Type cannot be blank or null", ValidationFailureType.FATAL));

            // block further validation for empty or null type
            throw new ValidationException(context.getFailures());
        }
    }

    private void validateMetadataNotAlreadyExisting(final RawItemTypeData dataObject, final ValidationContext context) {
        final RawItemMetadata metadata = rawItemMetadataService.findRawItemMetadata(dataObject.getName());

        if (metadata != null) {
            // The property is null, so the failure is not tied to a single field, and
            // EXISTING_ITEM sets it apart from the FATAL failures.
            context.addFailure(new ValidationFailure(null, METADATA_EXISTING, ValidationFailureType.EXISTING_ITEM));
        }
    }

    @Required
    public void setRawItemMetadataService(final RawItemMetadataService rawItemMetadataService) {
        this.rawItemMetadataService = rawItemMetadataService;
    }

}
