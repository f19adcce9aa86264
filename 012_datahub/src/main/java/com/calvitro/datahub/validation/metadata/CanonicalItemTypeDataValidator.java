/*
 * Validates creation of a canonical item type. A blank name stops validation at once with a fatal
 * failure. Otherwise the metadata service is queried, and an EXISTING_ITEM failure is added if
 * metadata for that name already exists.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.validation.AbstractValidator;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Validator for CanonicalItemType data creation.
 */
public class CanonicalItemTypeDataValidator extends AbstractValidator<CanonicalItemTypeData> implements
		Validator<CanonicalItemTypeData>
{
	static final String METADATA_EXISTING = "Canonical item metadata already exists, cannot create another";

	private CanonicalItemMetadataService canonicalItemMetadataService;

	/**
	 * This method throws only for a blank name. The existing-metadata failure is left in the
	 * context rather than thrown here.
	 */
	@Override
	protected void validateInternal(final CanonicalItemTypeData dataObject, final ValidationContext context)
			throws ValidationException
	{
		// The blank check must come first because it throws, which keeps the service from being
		// queried with a blank or null name.
		validateTypeNotBlank(dataObject.getName(), context);
		validateMetadataNotAlreadyExisting(dataObject, context);
	}

	private void validateMetadataNotAlreadyExisting(final CanonicalItemTypeData dataObject, final ValidationContext context)
	{
		final CanonicalItemMetadata metadata = canonicalItemMetadataService.findCanonicalItemMetadata(dataObject.getName());
		if (metadata != null)
		{
			// No field name is given, and the type is EXISTING_ITEM rather than FATAL, unlike the
			// blank-name failure.
			context.addFailure(new ValidationFailure(null, METADATA_EXISTING, ValidationFailureType.EXISTING_ITEM));
		}
	}

	private void validateTypeNotBlank(final String type, final ValidationContext context)
	{
		if (StringUtils.isBlank(type))
		{
			context.addFailure(new ValidationFailure("type", "Type cannot be blank or null", ValidationFailureType.FATAL));
			// The exception carries all failures already in the context, including any added
			// before this validator ran.
			throw new ValidationException(context.getFailures());
		}
	}

	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}
}
