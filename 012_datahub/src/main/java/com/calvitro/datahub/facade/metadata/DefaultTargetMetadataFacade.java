/*
 * Serves target-side metadata, covering target systems as well as target item types and
 * attributes. Creation requests go to the target system service or to the target item metadata
 * service, and each created model is converted back into a DTO with the matching converter. Parent
 * types are checked against TargetItem. The base class's getAttribute and getAttributes run this
 * check before their lookup hooks.
 */
package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.conversion.metadata.TargetAttributeModelToDataConverter;
import com.calvitro.datahub.conversion.metadata.TargetItemTypeModelToDataConverter;
import com.calvitro.datahub.conversion.metadata.TargetSystemModelToDataConverter;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.service.TargetItemMetadataModificationService;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.annotation.Required;

/**
 * Implementation of {@link com.calvitro.datahub.facade.metadata.TargetMetadataFacade}
 */
public class DefaultTargetMetadataFacade extends
		AbstractItemClassFacade<TargetAttributeData, TargetItemTypeData> implements TargetMetadataFacade
{
	/**
	 * There is one converter per kind of object (systems, item types and attributes), each turning
	 * the models returned by the services into target DTOs.
	 */
	private TargetSystemModelToDataConverter targetSystemModelToDataConverter;
	private TargetItemTypeModelToDataConverter targetItemTypeModelToDataConverter;
	private TargetAttributeModelToDataConverter targetAttributeModelToDataConverter;
	/**
	 * Handles target systems only; item types and attributes go through targetItemMetadataService.
	 */
	private TargetSystemService targetSystemService;
	private TargetItemMetadataModificationService targetItemMetadataService;

	@Override
	protected TargetAttributeData createNewAttribute(final TargetAttributeData attributeData) throws ValidationException
	{
		// Called through the base createAttribute, which adds no checks of its own; the empty
		// Optional is passed as the service's second argument.
		return targetAttributeModelToDataConverter.convert(targetItemMetadataService.newAttributeDefinition(attributeData, Optional.empty()));
	}

	@Override
	protected TargetAttributeData findAttribute(final String itemType, final String attributeName)
	{
		throw new NotImplementedException();
	}

	@Override
	protected Collection<TargetAttributeData> findAttributes(final String itemType)
	{
		throw new NotImplementedException();
	}

	@Override
	public TargetSystemData createTargetSystem(final TargetSystemData targetSystemData) throws ValidationException
	{
		// Target systems are created through their own service rather than the item metadata
		// service, and the stored model, not the input, is returned as a DTO.
		return targetSystemModelToDataConverter.convert(targetSystemService.newTargetSystem(targetSystemData));
	}

	@Override
	public List<TargetItemTypeData> getItemTypes()
	{
		return null;
	}

	@Override
	public TargetItemTypeData createItemMetadata(final TargetItemTypeData itemTypeData) throws ValidationException
	{
		// Follows the same pattern as attribute creation: the DTO and an empty Optional go to the
		// service, and its result is converted back.
		return targetItemTypeModelToDataConverter.convert(targetItemMetadataService.newTargetItemMetadata(
				itemTypeData, Optional.empty()));
	}

	@Override
	public TargetAttributeData updateAttribute(final TargetAttributeData attributeData)
	{
		return null;
	}

	@Override
	protected void validateParentType(final String itemType) throws ValidationException
	{
		// Rejects any name that TargetItem does not recognise as a target type; the FATAL failure
		// message repeats the rejected name.
		if (!TargetItem.isValidType(itemType))
		{
			throw new ValidationException(new ValidationFailure(itemType + " is not a valid TargetItem type",
					ValidationFailureType.FATAL));
		}
	}

	@Required
	public void setTargetAttributeModelToDataConverter(
			final TargetAttributeModelToDataConverter targetAttributeModelToDataConverter)
	{
		this.targetAttributeModelToDataConverter = targetAttributeModelToDataConverter;
	}

	@Required
	public void setTargetSystemModelToDataConverter(
			final TargetSystemModelToDataConverter targetSystemModelToDataConverter)
	{
		this.targetSystemModelToDataConverter = targetSystemModelToDataConverter;
	}

	@Required
	public void setTargetItemTypeModelToDataConverter(
			final TargetItemTypeModelToDataConverter targetItemTypeModelToDataConverter)
	{
		this.targetItemTypeModelToDataConverter = targetItemTypeModelToDataConverter;
	}

	@Required
	public void setTargetSystemService(final TargetSystemService targetSystemService)
	{
		this.targetSystemService = targetSystemService;
	}

	@Required
	public void setTargetItemMetadataService(final TargetItemMetadataModificationService targetItemMetadataService)
	{
		this.targetItemMetadataService = targetItemMetadataService;
	}
}
