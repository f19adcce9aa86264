package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.metadata.TargetAttributeDataToModelConverter;
import com.calvitro.datahub.conversion.metadata.TargetItemTypeDataToModelConverter;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.repository.TargetAttributeDefinitionRepository;
import com.calvitro.datahub.repository.TargetItemMetadataRepository;
import com.calvitro.datahub.repository.TargetSystemRepository;
import com.calvitro.datahub.service.TargetItemMetadataModificationService;
import com.calvitro.datahub.validation.Validator;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default Implementation of the {@link TargetItemMetadataModificationService} interface.
 */
public class DefaultTargetItemMetadataService implements TargetItemMetadataModificationService
{
	private TargetItemMetadataRepository targetItemMetadataRepository;

	private TargetAttributeDefinitionRepository targetAttributeDefinitionRepository;

	private TargetSystemRepository targetSystemRepository;

	private TargetItemTypeDataToModelConverter targetItemTypeDataToModelConverter;

	private Validator<TargetItemTypeData> targetItemTypeDataValidator;

	private Validator<TargetAttributeData> targetAttributeDataValidator;

	private TargetAttributeDataToModelConverter targetAttributeDataToModelConverter;

	// === TargetItemType ===

	@Override
	public TargetItemMetadata newTargetItemMetadata(final TargetItemTypeData typeData,
			final Optional<TargetSystem> optionalTargetSystem)
	{
		// An invalid type throws before conversion. The target system Optional is handed to the
		// converter unchanged.
		targetItemTypeDataValidator.validate(typeData);
		return targetItemTypeDataToModelConverter.convert(typeData, optionalTargetSystem);
	}

	// === Query methods ===

	@Override
	public TargetItemMetadata findActiveTargetItemMetadata(final String targetSystemName, final String integrationItemType)
	{
		// The item type is checked before the system name, so when both are blank, the item type
		// message is reported.
		Preconditions.checkArgument(StringUtils.isNotBlank(integrationItemType), "Item type must not be null or empty");
		Preconditions.checkArgument(StringUtils.isNotBlank(targetSystemName), "Target system name must not be null or empty");
		// The looked-up target system goes into the second query as is, without a null check here.
		final TargetSystem targetSystem = targetSystemRepository.findByTargetSystemName(targetSystemName);
		return targetItemMetadataRepository.findByTypeAndTargetSystem(targetSystem, integrationItemType);
	}

	// === Attribute Definition===

	@Override
	public TargetAttributeDefinition newAttributeDefinition(final TargetAttributeData attributeData,
			final Optional<TargetItemMetadata> targetItemMetadata)
	{
		targetAttributeDataValidator.validate(attributeData);
		//Marking active overridden or disabled attribute definitions in-active
		if(attributeData.isOverride() || attributeData.isDisabled())
		{
			markInactive(attributeData.getItemType(), attributeData.getName(), attributeData.getTargetSystemName());
		}

		// A disabled attribute only deactivates existing definitions. No new definition is built,
		// and null is returned.
		if(!attributeData.isDisabled())
		{
			return targetAttributeDataToModelConverter.convert(attributeData, targetItemMetadata);
		}
		return null;
	}

	/**
	 * Marks every active {@link TargetAttributeDefinition} matching the given item type, attribute name and target system
	 * as in-active
	 *
	 * @param itemType
	 *           the one to match to parent {@link TargetItemMetadata} via {@link TargetItemMetadata#getType()}
	 * @param attrName
	 *           the name used to find the {@link TargetAttributeDefinition}
	 * @param targetSystemName
	 *           the target system
	 */
	public void markInactive(final String itemType, final String attrName, final String targetSystemName)
	{
		// Only active definitions are changed and saved. Inactive matches are skipped, so
		// repeating the call saves nothing more.
		final List<TargetAttributeDefinition> tads = targetAttributeDefinitionRepository.findAttributeDefinitions(itemType,
				attrName, targetSystemName);
		tads.forEach(targetAttributeDef -> {
			if (targetAttributeDef.isActive())
			{
				targetAttributeDef.setActive(false);
				targetAttributeDefinitionRepository.save(targetAttributeDef);
			}
		});
	}

	@Override
	public TargetAttributeDefinition findAttributeDefinition(final String targetType, final String attrName,
			final String targetSystemName)
	{
		// Only an active definition is looked up here. Definitions deactivated by markInactive are
		// not returned.
		return targetAttributeDefinitionRepository.findActiveAttributeDefinition(targetType, attrName, targetSystemName);
	}

	@Override
	public List<TargetItemMetadata> findTargetItemMetadata()
	{
		return targetItemMetadataRepository.findAll();
	}

	// === setters ===

	@Required
	public void setTargetItemMetadataRepository(final TargetItemMetadataRepository targetItemMetadataRepository)
	{
		this.targetItemMetadataRepository = targetItemMetadataRepository;
	}

	@Required
	public void setTargetAttributeDefinitionRepository(final TargetAttributeDefinitionRepository targetAttributeDefinitionRepository)
	{
		this.targetAttributeDefinitionRepository = targetAttributeDefinitionRepository;
	}

	@Required
	public void setTargetSystemRepository(final TargetSystemRepository targetSystemRepository)
	{
		this.targetSystemRepository = targetSystemRepository;
	}

	/**
	 * Configures a Converter to handle conversion of TargetItemTypeData into a TargetItemMetadata.
	 * @param targetItemTypeDataToModelConverter Converter from Data to Entity model of TargetItemMetadata
	 */
	@Required
	public void setTargetItemTypeDataToModelConverter(
			final TargetItemTypeDataToModelConverter targetItemTypeDataToModelConverter)
	{
		this.targetItemTypeDataToModelConverter = targetItemTypeDataToModelConverter;
	}

	/**
	 * Configures a Validator to ensure TargetItemTypeData is in valid state to process.
	 * @param targetItemTypeDataValidator the targetItemTypeDataValidator to set
	 */
	@Required
	public void setTargetItemTypeDataValidator(final Validator<TargetItemTypeData> targetItemTypeDataValidator)
	{
		this.targetItemTypeDataValidator = targetItemTypeDataValidator;
	}

	/**
	 * Configures a Validator to ensure TargetAttributeData is in valid state to process.
	 * @param targetAttributeDataValidator the targetAttributeDataValidator to set
	 */
	@Required
	public void setTargetAttributeDataValidator(final Validator<TargetAttributeData> targetAttributeDataValidator)
	{
		this.targetAttributeDataValidator = targetAttributeDataValidator;
	}

	/**
	 * Configures a Converter to handle conversion of TargetAttributeData into a TargetAttributeDefinition.
	 * @param targetAttributeDataToModelConverter the TargetAttributeData Converter to set
	 */
	@Required
	public void setTargetAttributeDataToModelConverter(
			final TargetAttributeDataToModelConverter targetAttributeDataToModelConverter)
	{
		this.targetAttributeDataToModelConverter = targetAttributeDataToModelConverter;
	}
}
