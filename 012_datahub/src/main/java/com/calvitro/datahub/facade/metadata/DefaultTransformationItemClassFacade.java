/*
 * Handles canonical transformation data. createNewAttribute validates the request and deactivates
 * the existing definition when asked to override or disable it. Otherwise it builds a new
 * definition from the DTO and returns it converted back. Parent types are checked against
 * CanonicalItem, the same check the canonical facade uses.
 */
package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.conversion.metadata.CanonicalTransformationDataToModelConverter;
import com.calvitro.datahub.conversion.metadata.CanonicalTransformationModelToDataConverter;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.metadata.CanonicalTransformationDataValidator;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.annotation.Required;

/**
 * Implementation for Metadata facade to create a Canonical Attribute Definition
 */
public class DefaultTransformationItemClassFacade
		extends AbstractItemClassFacade<CanonicalTransformationData, CanonicalItemTypeData>
{
	/**
	 * Builds a CanonicalAttributeDefinition from the transformation DTO; the paired converter
	 * below turns that definition back into a DTO for the response.
	 */
	private CanonicalTransformationDataToModelConverter canonicalTransformationDataToModelConverter;
	private CanonicalTransformationModelToDataConverter canonicalTransformationModelToDataConverter;
	/**
	 * Checks the DTO before anything else runs in createNewAttribute.
	 */
	private CanonicalTransformationDataValidator canonicalTransformationDataValidator;
	/**
	 * Used here only to deactivate an existing transformation definition.
	 */
	private CanonicalItemMetadataService metadataService;

	@Override
	protected CanonicalTransformationData createNewAttribute(final CanonicalTransformationData data)
			throws ValidationException
	{
		// Validation runs before deactivation, so if the validator throws, no existing definition
		// has been touched.
		canonicalTransformationDataValidator.validate(data);
		// an override or a disabled transformation deactivates the existing definition first
		if(data.isOverride() || data.isDisabled())
		{
			// The definition to deactivate is identified by item type, attribute name and raw item
			// type together.
			metadataService.deactivateTransformationDefinition(data.getItemType(), data.getName(), data.getRawItemType());
		}

		// With override=true and disabled=false, the old definition is deactivated and a new one
		// is built. With override=false and disabled=true, the old definition is only deactivated.
		// With both false, a new one is only built. With both true, the old definition is only
		// deactivated.
		if(!data.isDisabled())
		{
			final CanonicalAttributeDefinition transformationDefinition = canonicalTransformationDataToModelConverter.convert(data);
			return canonicalTransformationModelToDataConverter.convert(transformationDefinition);
		}
		else
		{
			// A disabled transformation returns null, which createAttribute passes straight to its
			// caller, so callers must allow for null here.
			return null;
		}
	}

	@Override
	protected CanonicalTransformationData findAttribute(final String itemType, final String attributeName)
	{
		throw new NotImplementedException();
	}

	@Override
	protected Collection<CanonicalTransformationData> findAttributes(final String itemType)
	{
		throw new NotImplementedException();
	}

	@Override
	public List<CanonicalItemTypeData> getItemTypes()
	{
		throw new NotImplementedException();
	}

	@Override
	public CanonicalItemTypeData createItemMetadata(final CanonicalItemTypeData itemTypeData)
			throws ValidationException
	{
		throw new NotImplementedException();
	}

	@Override
	public CanonicalTransformationData updateAttribute(final CanonicalTransformationData attributeData)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void validateParentType(final String itemType) throws ValidationException
	{
		// The item type must be a valid CanonicalItem type; otherwise a FATAL ValidationException
		// naming the type is thrown.
		if (!CanonicalItem.isValidType(itemType))
		{
			throw new ValidationException(new ValidationFailure(itemType + " itemType is not a valid CanonicalItem type",
					ValidationFailureType.FATAL));
		}
	}

	@Required
	public void setCanonicalTransformationDataToModelConverter(
			final CanonicalTransformationDataToModelConverter canonicalTransformationDataToModelConverter)
	{
		this.canonicalTransformationDataToModelConverter = canonicalTransformationDataToModelConverter;
	}

	@Required
	public void setCanonicalTransformationModelToDataConverter(
			final CanonicalTransformationModelToDataConverter canonicalTransformationModelToDataConverter)
	{
		this.canonicalTransformationModelToDataConverter = canonicalTransformationModelToDataConverter;
	}

	@Required
	public void setCanonicalTransformationDataValidator(final CanonicalTransformationDataValidator canonicalTransformationDataValidator)
	{
		this.canonicalTransformationDataValidator = canonicalTransformationDataValidator;
	}

	@Required
	public void setMetadataService(
			final CanonicalItemMetadataService metadataService)
	{
		this.metadataService = metadataService;
	}
}
