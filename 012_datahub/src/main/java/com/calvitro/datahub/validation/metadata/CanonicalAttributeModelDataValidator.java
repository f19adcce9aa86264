/*
 * Validates a request to create a canonical attribute, recording every problem in the shared
 * ValidationContext and throwing one ValidationException at the end if it holds any failure.
 * Flag-combination checks always run. Checks that need the name or item type run only when those
 * are non-blank. The metadata service confirms that the item type has CanonicalItemMetadata and
 * that no attribute definition with that name already exists on it.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.validation.AttributeAlreadyExistsFailure;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import org.apache.commons.lang.BooleanUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Validator of CanonicalAttributeModelData instance to be created.
 */
public class CanonicalAttributeModelDataValidator extends AbstractAttributeDataValidator<CanonicalAttributeData> implements
		Validator<CanonicalAttributeData>
{
	static final String CANONICAL_ITEM_METADATA_NOT_FOUND_MSG = "CanonicalItemMetadata does not exist for this item type.";
	static final String ATTRIBUTE_LOCALIZABLE_PRIMARY_KEY_INVALID_MSG = "Attribute/Property cannot be both primary key and localizable";
	static final String ATTRIBUTE_COLLECTION_PRIMARY_KEY_INVALID_MSG = "Attribute/Property cannot be both primary key and collection";
	static final String ATTRIBUTE_INTEGRATION_KEY_INVALID_MSG = "Attribute/Property cannot be named integrationKey (reserved name)";

	private CanonicalItemMetadataService canonicalItemMetadataService;

	@Override
	protected void validateInternal(final CanonicalAttributeData dataObject, final ValidationContext context)
			throws ValidationException
	{
		// These two booleans gate the later checks, so name comparison and type or attribute
		// lookups never run on a blank value.
		final boolean nameNotBlank = validateNotBlank(dataObject.getName(), NAME, context);
		final boolean itemTypeNotBlank = validateNotBlank(dataObject.getItemType(), ITEM_TYPE, context);

		// The pair checks use BooleanUtils.isTrue, so a null flag counts as unset. For example,
		// isPrimaryKey true with isCollection null records nothing.
		validateCollectionAndLocalizableNotSet(dataObject.getIsLocalizable(), dataObject.getIsCollection(), context);
		validatePrimaryKeyAndLocalizableNotSet(dataObject.getIsLocalizable(), dataObject.getIsPrimaryKey(), context);
		validatePrimaryKeyAndCollectionNotSet(dataObject.getIsPrimaryKey(), dataObject.getIsCollection(), context);
		// The inherited helper shown always returns true, so the secured-combination block below
		// always runs. Its own failure is recorded only when isSecured is true and the encryption
		// strategy is not enabled.
		final boolean securedNotBlank = validateIsSecuredNotBlank(dataObject.getIsSecured(), context);

		if (nameNotBlank)
		{
			validateAttributeNameIsNotIntegrationKey(dataObject.getName(), context);
		}
		if (itemTypeNotBlank)
		{
			// Both checks run even if the first fails, so an unknown type can produce two
			// failures.
			validateThatItemTypeIsDefined(dataObject.getItemType(), context);
			validateThatCanonicalMetaDataItemExists(dataObject.getItemType(), context);
			if (nameNotBlank)
			{
				// Without a target system, the lookup goes through RawItem if the type is a valid
				// raw type, and through CanonicalItem otherwise. It returns null when nothing is
				// defined, so the flag-match check only applies to attributes the model already
				// knows.
				final DataItemAttribute attribute = getDataItemAttribute(dataObject.getItemType(), dataObject.getName());
				if (attribute != null)
				{
					validateThatDataItemAttributeMatchesModelProperties(context, attribute, dataObject.getIsLocalizable(),
							dataObject.getIsCollection());
				}
				validateAttributeExistenceConditions(context, dataObject);
			}
		}
		if (securedNotBlank)
		{
			validateThatLocalizableAndSecuredNotSet(dataObject.getIsLocalizable(), dataObject.getIsSecured(), context);
			validateThatCollectionAndSecuredNotSet(dataObject.getIsCollection(), dataObject.getIsSecured(), context);
		}

		// Throwing only after every check has run means the caller sees all failures together.
		if (context.getFailures() != null && !context.getFailures().isEmpty())
		{
			throw new ValidationException(context.getFailures());
		}
	}

	@Override
	void validateThatItemTypeIsDefined(final String itemType, final ValidationContext ctx)
	{
		if (!CanonicalItem.isValidType(itemType))
		{
			// This failure is built without a field name, unlike the other failures in this class.
			ctx.addFailure(new ValidationFailure(itemType + " is not a valid CanonicalItem type.",
					ValidationFailureType.FATAL));
		}
	}

	private void validateAttributeNameIsNotIntegrationKey(final String attrName, final ValidationContext ctx)
	{
		// The comparison is exact and case-sensitive, so only the literal "integrationKey" is
		// rejected.
		if (attrName.equals(INTEGRATION_KEY))
		{
			ctx.addFailure(new ValidationFailure(INTEGRATION_KEY, ATTRIBUTE_INTEGRATION_KEY_INVALID_MSG,
					ValidationFailureType.FATAL));
		}
	}

	private void validatePrimaryKeyAndCollectionNotSet(Boolean isPrimaryKey, Boolean isCollection, final ValidationContext ctx)
	{
		if (BooleanUtils.isTrue(isPrimaryKey) && BooleanUtils.isTrue(isCollection))
		{
			ctx.addFailure(new ValidationFailure(IS_COLLECTION, ATTRIBUTE_COLLECTION_PRIMARY_KEY_INVALID_MSG,
					ValidationFailureType.FATAL));
		}
	}

	private void validatePrimaryKeyAndLocalizableNotSet(Boolean isLocalizable, Boolean isPrimaryKey, final ValidationContext ctx)
	{
		if (BooleanUtils.isTrue(isLocalizable) && BooleanUtils.isTrue(isPrimaryKey))
		{
			ctx.addFailure(new ValidationFailure(IS_LOCALIZABLE, ATTRIBUTE_LOCALIZABLE_PRIMARY_KEY_INVALID_MSG,
					ValidationFailureType.FATAL));
		}
	}


	void validateThatCanonicalMetaDataItemExists(final String type, final ValidationContext ctx)
	{
		final CanonicalItemMetadata canonicalItemMetadata = canonicalItemMetadataService.findCanonicalItemMetadata(type);
		if (canonicalItemMetadata == null)
		{
			ctx.addFailure(new ValidationFailure(ITEM_TYPE, CANONICAL_ITEM_METADATA_NOT_FOUND_MSG, ValidationFailureType.FATAL));
		}
	}

	private void validateAttributeExistenceConditions(final ValidationContext ctx, final CanonicalAttributeData data)
	{
		// A non-null result means a definition with this item type and name already exists. Its
		// flags are not compared; any match counts as a duplicate.
		final CanonicalAttributeModelDefinition existing = canonicalItemMetadataService.findAttributeDefinition(
				data.getItemType(), data.getName());
		validateThatAttributeDefinitionCanBeCreated(ctx, data, existing);
	}


	private void validateThatAttributeDefinitionCanBeCreated(final ValidationContext ctx, final CanonicalAttributeData data,
	                                                         final CanonicalAttributeModelDefinition def)
	{
		if (def != null)
		{
			ctx.addFailure(new AttributeAlreadyExistsFailure(data));
		}
	}


	/**
	 * This service must be injected before validation, because both the metadata lookup and the
	 * duplicate lookup call it.
	 */
	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}
}
