/*
 * Serves canonical item metadata by turning DTOs into calls on the canonical metadata service and
 * converting the returned models back into DTOs. Reads go through the base class checks and then
 * the find hooks. Updates run their own chain: the item type must be a known canonical type, and
 * the attribute must exist among CanonicalItem's definitions. Only then is the stored definition
 * fetched, overwritten from the DTO and converted back. Validation failures on update surface as
 * IllegalArgumentException rather than the checked ValidationException.
 */
package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.conversion.metadata.CanonicalAttributeDataToModelConverter;
import com.calvitro.datahub.conversion.metadata.CanonicalAttributeModelToDataConverter;
import com.calvitro.datahub.conversion.metadata.CanonicalItemTypeModelToDataConverter;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

public class DefaultCanonicalItemClassFacade extends
		AbstractItemClassFacade<CanonicalAttributeData, CanonicalItemTypeData>
{
	private CanonicalItemMetadataService canonicalItemMetaDataService;
	private CanonicalAttributeModelToDataConverter canonicalAttributeModelToDataConverter;
	private CanonicalItemTypeModelToDataConverter canonicalItemTypeModelToDataConverter;
	/**
	 * Used only by changeAttribute, to copy DTO fields onto an existing definition rather than
	 * build a new one.
	 */
	private CanonicalAttributeDataToModelConverter canonicalAttributeDataToModelConverter;

	@Override
	public CanonicalAttributeData createNewAttribute(final CanonicalAttributeData attributeData) throws ValidationException
	{
		// Creates the definition with an empty Optional as the second argument and returns the
		// stored model converted back, not the input DTO.
		return canonicalAttributeModelToDataConverter.convert(canonicalItemMetaDataService.newAttributeDefinition(attributeData,
				Optional.empty()));
	}

	@Override
	@Transactional(readOnly = true)
	public CanonicalAttributeData findAttribute(final String itemType, final String attributeName)
	{
		final CanonicalAttributeModelDefinition foundAttributeDescription =
				canonicalItemMetaDataService.findAttributeDefinition(itemType, attributeName);
		// A missing definition becomes an IllegalArgumentException, so getAttribute reports an
		// unknown attribute differently from an unknown item type, which fails with a
		// ValidationException.
		if (foundAttributeDescription == null)
		{
			throw new IllegalArgumentException("No attribute found of type " + itemType + " and the name " + attributeName);
		}
		else
		{
			return canonicalAttributeModelToDataConverter.convert(foundAttributeDescription);
		}
	}

	@Override
	@Transactional(readOnly = true)
	public Collection<CanonicalAttributeData> findAttributes(final String itemType)
	{
		final List<CanonicalAttributeModelDefinition> foundAttributes =
				canonicalItemMetaDataService.findAttributeDefinitionsByCanonicalType(itemType);
		return converters.convertAll(foundAttributes, canonicalAttributeModelToDataConverter);
	}

	@Override
	@Transactional(readOnly = true)
	public List<CanonicalItemTypeData> getItemTypes()
	{
		final List<CanonicalItemMetadata> metadata = canonicalItemMetaDataService.findCanonicalItemMetadata();
		return converters.convertAll(metadata, canonicalItemTypeModelToDataConverter);
	}

	@Override
	public CanonicalItemTypeData createItemMetadata(final CanonicalItemTypeData itemTypeData) throws ValidationException
	{
		return canonicalItemTypeModelToDataConverter.convert(canonicalItemMetaDataService.createNew(itemTypeData));
	}

	@Override
	public CanonicalAttributeData updateAttribute(final CanonicalAttributeData attributeData)
	{
		assert attributeData != null : "Not possible in case of successful REST communication";
		try
		{
			validateParentType(attributeData.getItemType());
		}
		catch (final ValidationException e)
		{
			// updateAttribute declares no checked exception, so the ValidationException is
			// rethrown as an IllegalArgumentException carrying only its localized message.
			throw new IllegalArgumentException(e.getLocalizedMessage());
		}
		// Runs after the type check, so an unknown type is reported before any lookup of the
		// attribute.
		validateAttributeData(attributeData);
		return changeAttribute(attributeData);
	}

	@Override
	protected void validateParentType(final String itemType) throws ValidationException
	{
		if (!CanonicalItem.isValidType(itemType))
		{
			throw new ValidationException(new ValidationFailure(itemType + " itemType is not a valid CanonicalItem type",
					ValidationFailureType.FATAL));
		}
	}

	private void validateAttributeData(final CanonicalAttributeData attributeData)
	{
		// Looks the attribute up in CanonicalItem's own definitions, not in the metadata service;
		// orNull turns an absent Guava Optional into null for the check below.
		final DataItemAttribute<?> dataItemAttribute = CanonicalItem.getAttributeDefinition(attributeData.getItemType(), attributeData.getName()).orNull();
		if (dataItemAttribute == null)
		{
			throw new IllegalArgumentException("Attribute " + attributeData.getItemType() + "." + attributeData.getName()
					+ " does not exist");
		}
	}

	private CanonicalAttributeData changeAttribute(final CanonicalAttributeData attributeData)
	{
		// Fetches the stored definition, and populate overwrites it in place with the DTO's
		// values; the response is built from that same object, so it reflects the values after the
		// copy.
		final CanonicalAttributeModelDefinition definition =
				canonicalItemMetaDataService.findAttributeDefinition(attributeData.getItemType(), attributeData.getName());
		canonicalAttributeDataToModelConverter.populate(attributeData, definition);
		return canonicalAttributeModelToDataConverter.convert(definition);
	}

	@Required
	public void setCanonicalItemTypeModelToDataConverter(final CanonicalItemTypeModelToDataConverter canonicalItemTypeModelToDataConverter)
	{
		this.canonicalItemTypeModelToDataConverter = canonicalItemTypeModelToDataConverter;
	}

	@Required
	public void setCanonicalAttributeModelToDataConverter(final CanonicalAttributeModelToDataConverter canonicalAttributeModelToDataConverter)
	{
		this.canonicalAttributeModelToDataConverter = canonicalAttributeModelToDataConverter;
	}

	@Required
	public void setCanonicalItemMetaDataService(
			final CanonicalItemMetadataService canonicalItemMetaDataService)
	{
		this.canonicalItemMetaDataService = canonicalItemMetaDataService;
	}

	@Required
	public void setCanonicalAttributeDataToModelConverter(final CanonicalAttributeDataToModelConverter canonicalAttributeDataToModelConverter)
	{
		this.canonicalAttributeDataToModelConverter = canonicalAttributeDataToModelConverter;
	}
}
