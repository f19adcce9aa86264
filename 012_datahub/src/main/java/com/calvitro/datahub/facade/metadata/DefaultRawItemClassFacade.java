/*
 * Serves raw item metadata: it checks item types against RawItem, passes creation requests to the
 * raw metadata modification service and converts the returned models into raw DTOs. Attribute
 * reads follow the base class path of argument checks, then type validation, then findAttribute or
 * findAttributes. Raw attributes can be created and read but not changed; updateAttribute rejects
 * every call.
 */
package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.conversion.metadata.RawAttributeModelToDataConverter;
import com.calvitro.datahub.conversion.metadata.RawItemTypeModelToDataConverter;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.RawItemMetadataModificationService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Metadata Facade implementation for Raw Attribute and Raw Item data
 */
public class DefaultRawItemClassFacade extends AbstractItemClassFacade<RawAttributeData, RawItemTypeData>
{
	/**
	 * A single service handles lookups and the creation of both attributes and item metadata.
	 */
	private RawItemMetadataModificationService rawItemMetaDataService;
	private RawItemTypeModelToDataConverter rawItemTypeModelToDataConverter;
	private RawAttributeModelToDataConverter rawAttributeModelToDataConverter;

	@Override
	public RawAttributeData createNewAttribute(final RawAttributeData attributeData) throws ValidationException
	{
		// Hands the DTO to the service with an empty Optional and returns the created model
		// converted back into a DTO.
		return rawAttributeModelToDataConverter.convert(rawItemMetaDataService.createAttribute(attributeData, Optional.empty()));
	}

	@Override
	@Transactional(readOnly = true)
	public RawAttributeData findAttribute(final String itemType, final String attributeName)
	{
		final RawAttributeModelDefinition foundAttribute = rawItemMetaDataService.findAttributeDefinition(itemType, attributeName);
		// An absent definition is turned into an IllegalArgumentException; by this point
		// getAttribute has already rejected an unknown item type with a ValidationException.
		if (foundAttribute == null)
		{
			throw new IllegalArgumentException("No attribute found of type " + itemType + " and the name " + attributeName);
		}
		else
		{
			return rawAttributeModelToDataConverter.convert(foundAttribute);
		}
	}

	@Override
	@Transactional(readOnly = true)
	public Collection<RawAttributeData> findAttributes(final String type)
	{
		final Collection<RawAttributeModelDefinition> foundAttributes =
				rawItemMetaDataService.findAttributeDefinitionsByRawType(type);
		// The shared helper from the base class maps each definition through the raw attribute
		// converter.
		return converters.convertAll(foundAttributes, rawAttributeModelToDataConverter);
	}

	@Override
	@Transactional(readOnly = true)
	public List<RawItemTypeData> getItemTypes()
	{
		final List<RawItemMetadata> metadata = rawItemMetaDataService.findRawItemMetadata();
		return converters.convertAll(metadata, rawItemTypeModelToDataConverter);
	}

	@Override
	public RawItemTypeData createItemMetadata(final RawItemTypeData itemTypeData) throws ValidationException
	{
		return rawItemTypeModelToDataConverter.convert(rawItemMetaDataService.createItemMetadata(itemTypeData));
	}

	@Override
	public RawAttributeData updateAttribute(final RawAttributeData attributeData)
	{
		// Thrown before any validation or lookup, so even a well-formed DTO for an existing
		// attribute is refused.
		throw new UnsupportedOperationException("Raw item attributes cannot be changed");
	}

	@Override
	protected void validateParentType(final String itemType) throws ValidationException
	{
		// Failures are marked FATAL, and the message names the rejected type: an itemType of Foo
		// yields "Foo is not a valid RawItem type".
		if (!RawItem.isValidType(itemType))
		{
			throw new ValidationException(new ValidationFailure(itemType + " is not a valid RawItem type",
					ValidationFailureType.FATAL));
		}
	}

	@Required
	public void setRawAttributeModelToDataConverter(final RawAttributeModelToDataConverter rawAttributeModelToDataConverter)
	{
		this.rawAttributeModelToDataConverter = rawAttributeModelToDataConverter;
	}

	@Required
	public void setRawItemTypeModelToDataConverter(final RawItemTypeModelToDataConverter rawItemTypeModelToDataConverter)
	{
		this.rawItemTypeModelToDataConverter = rawItemTypeModelToDataConverter;
	}

	@Required
	public void setRawItemMetaDataService(final RawItemMetadataModificationService rawItemMetaDataService)
	{
		this.rawItemMetaDataService = rawItemMetaDataService;
	}
}
