/*
 * Answers questions about canonical item metadata, attribute definitions and transformation
 * definitions by delegating to three repositories. It builds new metadata and attribute
 * definitions by running a validator and then a converter on the incoming data. Several lookups
 * first reject null or blank type names with an IllegalArgumentException from Guava's
 * checkArgument. Deactivating a transformation reuses the lookup for the first active match and
 * saves it with active set to false.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.metadata.CanonicalAttributeDataToModelConverter;
import com.calvitro.datahub.conversion.metadata.CanonicalItemTypeDataToModelConverter;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.repository.CanonicalAttributeModelDefinitionRepository;
import com.calvitro.datahub.repository.CanonicalItemMetadataRepository;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.validation.Validator;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation for {@link com.calvitro.datahub.service.CanonicalItemMetadataService}.
 */
public class DefaultCanonicalItemMetadataService implements CanonicalItemMetadataService
{

	private CanonicalAttributeModelDefinitionRepository attributeRepository;
	private CanonicalTransformationDefinitionRepository transformationRepository;
	private CanonicalItemMetadataRepository canonicalItemMetadataRepository;
	private CanonicalItemTypeDataToModelConverter canonicalItemTypeDataToModelConverter;
	private Validator<CanonicalItemTypeData> canonicalItemTypeDataValidator;
	private CanonicalAttributeDataToModelConverter canonicalAttributeDataToModelConverter;
	private Validator<CanonicalAttributeData> canonicalAttributeDataValidator;


	@Override
	public CanonicalItemMetadata createNew(final CanonicalItemTypeData itemTypeData)
	{
		// The validator sees the data before the converter does; the converter's result is
		// returned without being saved in this method.
		canonicalItemTypeDataValidator.validate(itemTypeData);
		return canonicalItemTypeDataToModelConverter.convert(itemTypeData);
	}

	@Override
	public CanonicalItemMetadata findCanonicalItemMetadata(final String canonicalItemType)
	{
		// StringUtils.isNotBlank is false for null, empty and whitespace-only strings, so a value
		// such as "  " fails here before the repository is queried.
		Preconditions.checkArgument(StringUtils.isNotBlank(canonicalItemType), "Item type mustn't be null or blank");
		return canonicalItemMetadataRepository.findByType(canonicalItemType);
	}

	@Override
	public List<CanonicalItemMetadata> findCanonicalItemMetadata()
	{
		return canonicalItemMetadataRepository.findAll();
	}

	@Override
	public CanonicalAttributeModelDefinition newAttributeDefinition(final CanonicalAttributeData attributeData,
			final Optional<CanonicalItemMetadata> optionalMetadata)
	{
		// Uses the same validate-then-convert order as createNew; the optional metadata is passed
		// to the converter unchanged.
		canonicalAttributeDataValidator.validate(attributeData);
		return canonicalAttributeDataToModelConverter.convert(attributeData, optionalMetadata);
	}

	@Override
	public CanonicalAttributeDefinition newTransformationDefinition()
	{
		return this.transformationRepository.createNew();
	}

	@Override
	public CanonicalAttributeModelDefinition findAttributeDefinition(final CanonicalItemMetadata itemMeta, final String attrName)
	{
		return this.attributeRepository.findAttributeDefinition(itemMeta, attrName);
	}

	@Override
	public CanonicalAttributeModelDefinition findAttributeDefinition(final String canonicalType, final String attrName)
	{
		return this.attributeRepository.findAttributeDefinition(canonicalType, attrName);
	}

	@Override
	public List<CanonicalAttributeModelDefinition> findAttributeDefinitionsByCanonicalType(final String canonicalType)
	{
		return this.attributeRepository.findByCanonicalItemType(canonicalType);
	}

	@Override
	public List<CanonicalAttributeModelDefinition> findPrimaryKeyAttributeDefinitions(final String canonicalType)
	{
		// Unlike findAttributeDefinitionsByCanonicalType, this overload checks the type name
		// before querying the repository.
		Preconditions.checkArgument(StringUtils.isNotBlank(canonicalType), "Canonical Type must be provided.");
		return this.attributeRepository.findByCanonicalItemTypeAndPrimaryKeyIsTrue(canonicalType);
	}

	@Override
	public List<CanonicalAttributeModelDefinition> findPrimaryKeyAttributeDefinitions(
			final Class<? extends CanonicalItem> type)
	{
		// The assert only runs when assertions are enabled; otherwise a null type fails with a
		// NullPointerException at getSimpleName.
		assert type != null : "If item class is null, we have a bug in the module calling this method. Fix the root cause";

		// The simple class name is used as the type code, so for a class named Product the lookup
		// is for "Product" and the package is ignored.
		final String typeCode = type.getSimpleName();
		return findPrimaryKeyAttributeDefinitions(typeCode);
	}

	@Override
	public CanonicalAttributeDefinition findTransformationDefinition(final String canonicalItemType, final String rawItemType,
			final String attributeName)
	{
		final List<CanonicalAttributeDefinition> attributeDefinitions = this.transformationRepository
				.findActiveByCanonicalTypeAndRawTypeAndAttributeName(canonicalItemType, rawItemType, attributeName);
		// CollectionUtils.isNotEmpty treats null and empty lists alike, so either one gives null.
		// When several active matches exist, only the first in repository order is returned.
		return CollectionUtils.isNotEmpty(attributeDefinitions) ? attributeDefinitions.get(0) : null;
	}


	@Override
	public Collection<CanonicalItemMetadata> findCanonicalItemMetadataByRawType(final String rawType)
	{
		Preconditions.checkArgument(StringUtils.isNotBlank(rawType), "Raw item type must be provided");
		return this.canonicalItemMetadataRepository.findByRawType(rawType);
	}

	@Override
	public void deactivateTransformationDefinition(final String itemType, final String attrName, final String rawType)
	{

		// Arguments are reordered to match findTransformationDefinition, which takes the raw type
		// before the attribute name.
		final CanonicalAttributeDefinition transformation = findTransformationDefinition(itemType, rawType, attrName);
		// Nothing happens when no active transformation matches. When several match, one call
		// deactivates only the first, and the next call finds the next one.
		if (transformation != null)
		{
			transformation.setActive(false);
			this.transformationRepository.save(transformation);
		}
	}

	@Required
	public void setAttributeRepository(final CanonicalAttributeModelDefinitionRepository attributeRepository)
	{
		this.attributeRepository = attributeRepository;
	}

	@Required
	public void setTransformationRepository(final CanonicalTransformationDefinitionRepository transformationRepository)
	{
		this.transformationRepository = transformationRepository;
	}

	@Required
	public void setCanonicalItemMetadataRepository(final CanonicalItemMetadataRepository canonicalItemMetadataRepository)
	{
		this.canonicalItemMetadataRepository = canonicalItemMetadataRepository;
	}

	@Required
	public void setCanonicalItemTypeDataToModelConverter(
			final CanonicalItemTypeDataToModelConverter canonicalItemTypeDataToModelConverter)
	{
		this.canonicalItemTypeDataToModelConverter = canonicalItemTypeDataToModelConverter;
	}

	@Required
	public void setCanonicalItemTypeDataValidator(final Validator<CanonicalItemTypeData> canonicalItemTypeDataValidator)
	{
		this.canonicalItemTypeDataValidator = canonicalItemTypeDataValidator;
	}

	@Required
	public void setCanonicalAttributeDataToModelConverter(
			final CanonicalAttributeDataToModelConverter canonicalAttributeDataToModelConverter)
	{
		this.canonicalAttributeDataToModelConverter = canonicalAttributeDataToModelConverter;
	}

	@Required
	public void setCanonicalAttributeDataValidator(final Validator<CanonicalAttributeData> canonicalAttributeDataValidator)
	{
		this.canonicalAttributeDataValidator = canonicalAttributeDataValidator;
	}
}
