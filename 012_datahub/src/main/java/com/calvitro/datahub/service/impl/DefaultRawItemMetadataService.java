/*
 * Creates and looks up raw item metadata and raw attribute definitions. Creating either kind runs
 * the matching validator before the matching converter, so a ValidationException stops the request
 * before any model is built. Lookups and blank-instance creation go straight to one of two
 * repositories: attribute definitions through the attribute repository, item metadata through the
 * item metadata repository. The six collaborators are set through @Required setters, and the class
 * holds no other state, so nothing is kept between calls.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.metadata.RawAttributeDataToModelConverter;
import com.calvitro.datahub.conversion.metadata.RawItemTypeDataToModelConverter;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.repository.RawAttributeModelDefinitionRepository;
import com.calvitro.datahub.repository.RawItemMetadataRepository;
import com.calvitro.datahub.service.RawItemMetadataModificationService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.Validator;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link RawItemMetadataModificationService} that delegates to
 * repositories for both raw item types and raw attribute persistence.
 */
public class DefaultRawItemMetadataService implements RawItemMetadataModificationService
{
	/**
	 * Serves every attribute definition lookup and newAttributeDefinition; item metadata goes
	 * through the separate repository below.
	 */
	private RawAttributeModelDefinitionRepository attributeRepository;
	private RawItemMetadataRepository rawItemMetadataRepository;
	private Validator<RawAttributeData> rawAttributeDataValidator;
	private RawAttributeDataToModelConverter rawAttributeDataToModelConverter;
	private RawItemTypeDataToModelConverter rawItemTypeDataToModelConverter;
	private Validator<RawItemTypeData> rawItemTypeDataValidator;

	/**
	 * Validation comes first: if it throws ValidationException, the exception propagates and the
	 * converter is never called. The optional item metadata is passed through unchanged, so an
	 * empty Optional reaches the converter as is.
	 */
	@Override
	public RawAttributeModelDefinition createAttribute(final RawAttributeData attributeData, final Optional<RawItemMetadata> itemMetadata)
			throws ValidationException
	{
		rawAttributeDataValidator.validate(attributeData);
		return rawAttributeDataToModelConverter.convert(attributeData, itemMetadata);
	}

	/**
	 * Same validate-then-convert order as createAttribute, with no parent metadata argument.
	 */
	@Override
	public RawItemMetadata createItemMetadata(final RawItemTypeData itemTypeData) throws ValidationException
	{
		rawItemTypeDataValidator.validate(itemTypeData);
		return rawItemTypeDataToModelConverter.convert(itemTypeData);
	}

	/**
	 * Hands back whatever the repository's createNew yields; nothing is validated here.
	 */
	public RawItemMetadata createNew()
	{
		return rawItemMetadataRepository.createNew();
	}

	/**
	 * Looks up by the metadata object itself, while the overload below looks up by the raw type
	 * name; both go to the attribute repository.
	 */
	public RawAttributeModelDefinition findAttributeDefinition(final RawItemMetadata rawItemMetadata, final String attributeName)
	{
		return attributeRepository.findAttributeDefinition(rawItemMetadata, attributeName);
	}

	@Override
	public RawAttributeModelDefinition findAttributeDefinition(final String rawType, final String attributeName)
	{
		return attributeRepository.findAttributeDefinition(rawType, attributeName);
	}

	/**
	 * Lists every attribute definition the attribute repository finds for the given raw type name.
	 */
	@Override
	public List<RawAttributeModelDefinition> findAttributeDefinitionsByRawType(final String rawType)
	{
		return attributeRepository.findByRawItemType(rawType);
	}

	/**
	 * Obtains an empty definition from the attribute repository, unlike createAttribute, which
	 * builds one from validated data.
	 */
	public RawAttributeModelDefinition newAttributeDefinition()
	{
		return attributeRepository.createNew();
	}

	// === query methods ===

	@Override
	public RawItemMetadata findRawItemMetadata(final String itemType)
	{
		// StringUtils.isNotBlank rejects null, empty and whitespace-only names, so for example "
		// " fails here with IllegalArgumentException before the repository is queried.
		Preconditions.checkArgument(StringUtils.isNotBlank(itemType), "Item type mustn't be null or blank");
		return rawItemMetadataRepository.findByType(itemType);
	}

	/**
	 * The no-argument overload returns all stored metadata with no filtering.
	 */
	@Override
	public List<RawItemMetadata> findRawItemMetadata()
	{
		return rawItemMetadataRepository.findAll();
	}

	// === setters ===

	@Required
	public void setAttributeRepository(final RawAttributeModelDefinitionRepository attributeRepository)
	{
		this.attributeRepository = attributeRepository;
	}

	@Required
	public void setRawItemMetadataRepository(final RawItemMetadataRepository rawItemMetadataRepository)
	{
		this.rawItemMetadataRepository = rawItemMetadataRepository;
	}

	/**
	 * Configures a Validator to ensure RawAttributeData is in valid state to process.
	 * @param rawAttributeDataValidator the rawAttributeDataValidator to set
	 */
	@Required
	public void setRawAttributeDataValidator(final Validator<RawAttributeData> rawAttributeDataValidator)
	{
		this.rawAttributeDataValidator = rawAttributeDataValidator;
	}

	/**
	 * Configures a Converter to handle conversion of RawAttributeData into a RawAttributeModelDefinition.
	 * @param rawAttributeDataToModelConverter the RawAttributeData Converter to set
	 */
	@Required
	public void setRawAttributeDataToModelConverter(final RawAttributeDataToModelConverter rawAttributeDataToModelConverter)
	{
		this.rawAttributeDataToModelConverter = rawAttributeDataToModelConverter;
	}

	/**
	 * Configures a Converter to handle conversion of RawItemTypeData into a RawItemMetadata.
	 * @param rawItemTypeDataToModelConverter the RawItemTypeData Converter to set
	 */
	@Required
	public void setRawItemTypeDataToModelConverter(final RawItemTypeDataToModelConverter rawItemTypeDataToModelConverter)
	{
		this.rawItemTypeDataToModelConverter = rawItemTypeDataToModelConverter;
	}

	/**
	 * Configures a Validator to ensure RawItemTypeData is in valid state to process.
	 * @param rawItemTypeDataValidator the rawItemTypeDataValidator to set
	 */
	@Required
	public void setRawItemTypeDataValidator(final Validator<RawItemTypeData> rawItemTypeDataValidator)
	{
		this.rawItemTypeDataValidator = rawItemTypeDataValidator;
	}

}
