package com.calvitro.datahub.composition.key;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.spel.InvalidLookupKeyException;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Generates integration keys based on attributes of canonical items, raw items or primary attribute values.
 */
public class DefaultIntegrationKeyGenerator implements IntegrationKeyGenerator
{
	private CanonicalTransformationDefinitionRepository transformationDefinitionRepository;
	private CanonicalItemMetadataService canonicalItemMetadataService;
	private TransformationExpressionProcessor transformationExpressionProcessor;

	private IntegrationKeyGenerationStrategy keyGenerationStrategy;

	/**
	 * Calculate integration key given a canonical item.
	 * @param itemType
	 * 				canonical item type name
	 * @param item
	 * 				canonical item for which to calculate the integration key
	 * @return
	 * 				the integration key
	 */
	@Override
	public String calculateIntegrationKey(final String itemType, final CanonicalItem item)
	{
		Preconditions.checkArgument(item != null, "item cannot be null");
		Preconditions.checkArgument(itemType != null, "canonicalType cannot be null");

		// The item's fields are matched against the primary attributes of itemType; the item's own
		// type appears only in the error message. Fails if itemType has no primary attributes or
		// any of them is absent from the fields.
		final Map<String, ?> primaryAttributeMap = findPrimaryAttributes(itemType, item.getType(), item.getFields());
		return calculateIntegrationKey(itemType, primaryAttributeMap);
	}

	/**
	 * Calculate integration key given a canonical item type name and a raw item.
	 * @param canonicalType
	 * 				canonical item type name
	 * @param rawItem
	 * 				source raw item
	 * @return
	 * 				the integration key
	 */
	@Override
	public String calculateIntegrationKeyFromRawItem(final String canonicalType, final RawItem rawItem)
	{
		// Throws KeyGenerationException when the type has no primary attributes defined.
		final List<CanonicalAttributeModelDefinition> primaryAttrDefinitions = getPrimaryKeyAttributes(canonicalType);
		// The map may lack primary attributes that have no active transformation for this raw
		// type; the key is then built from fewer attributes, or null when none matched.
		final Map<String, ?> primaryAttrMap = getKeyAttributesFromRawItem(canonicalType, rawItem, primaryAttrDefinitions);
		return calculateIntegrationKey(canonicalType, primaryAttrMap);
	}

	/**
	 * Calculate integration key using primary attribute names and values.
	 * @param typeCode
	 * 				canonical item type name
	 * @param keyValues
	 * 				map from integration key primary attribute names to their values
	 * @return
	 * 				the integration key
	 */
	@Override
	public String calculateIntegrationKey(final String typeCode, final Map<String, ?> keyValues)
	{
		// Returns null instead of calling the strategy, which would produce an empty key for an
		// empty map.
		if (keyValues == null || keyValues.isEmpty())
		{
			return null;
		}
		return keyGenerationStrategy.generateKeyValue(typeCode, keyValues);
	}

	/**
	 * Verifies that the given set of primary attributes match exactly
	 * those defined to form an integration key for its canonical item type.
	 *
	 * @param itemType
	 *           the name of canonical item type to match fields against
	 *
	 * @return <code>true</code> if the provided fields match attributes defined as primary for the specific canonical item type,
	 * 			otherwise returns <code>false</code>.
	 */
	@Override
	public boolean validateKeyFields(final String itemType, final Set<String> keyFields)
	{
		// the defined primary attributes and the given key fields must be the same set
		final Set<String> primaryAttributes = new HashSet<>();

		try
		{
			// A type with no primary attributes is treated as unknown, so validation returns false
			// rather than throwing.
			primaryAttributes
					.addAll(getPrimaryKeyAttributes(itemType).stream().map(def -> def.getAttributeName()).collect(Collectors.toSet()));
		}
		catch (final KeyGenerationException e)
		{
			//item type definition not found
			return false;
		}

		// Order does not matter, but any extra or missing field gives false, as does a null
		// keyFields.
		return primaryAttributes.equals(keyFields);
	}

	/**
	 * Builds primary attribute name to value, evaluating the reference expression of each active
	 * transformation definition that belongs to a primary attribute. If several definitions match
	 * one primary attribute, the last one processed wins.
	 */
	private Map<String, ?> getKeyAttributesFromRawItem(final String canonicalType, final RawItem rawItem,
			final List<CanonicalAttributeModelDefinition> primaryAttrDefinitions)
	{
		final Map<String, Object> primaryAttrMap = new HashMap<>();

		// Names of all attributes of the canonical type, not only primary ones; narrowing to
		// primary attributes happens in the loop below.
		final String[] attributeNames = CanonicalItem.getAttributeDefinitions(canonicalType).stream()
				.map(DataItemAttribute::getPropertyName).toArray(String[]::new);

		final List<CanonicalAttributeDefinition> attributeDefinitions = transformationDefinitionRepository
				.findActiveByCanonicalTypeAndRawTypeAndAttributeName(canonicalType, rawItem.getType(), attributeNames);

		for (final CanonicalAttributeDefinition attrDef : attributeDefinitions)
		{
			primaryAttrDefinitions.stream()
					.filter(primaryKeyDef -> containsAttributeDefinition(attrDef, primaryKeyDef))
					.forEach(primaryKeyDef -> primaryAttrMap.put(primaryKeyDef.getAttributeName(),
							transformationExpressionProcessor.transform(rawItem, attrDef.getReferenceAttribute())));
		}

		return primaryAttrMap;
	}

	/**
	 * Every primary attribute of referenceItemType must be a key in attributeMap. A key with a
	 * null value passes here, but the strategy rejects blank values later.
	 */
	private Map<String, ?> findPrimaryAttributes(final String referenceItemType, final String contextItemType, final Map<String, ?> attributeMap)
	{
		final Map<String, Object> primaryAttrMap = new HashMap<>();

		final List<CanonicalAttributeModelDefinition> attributeDefinitions = getPrimaryKeyAttributes(referenceItemType);

		for (final CanonicalAttributeModelDefinition attributeDefinition : attributeDefinitions)
		{
			final String attributeName = attributeDefinition.getAttributeName();
			if (attributeMap.containsKey(attributeName))
			{
				primaryAttrMap.put(attributeName, attributeMap.get(attributeName));
			}
			else
			{
				throw new InvalidLookupKeyException(
						"Reference attribute " + attributeName + " is not defined for type " + contextItemType);
			}
		}

		return primaryAttrMap;
	}

	/**
	 * A null or empty result is reported as an unknown item type.
	 */
	private List<CanonicalAttributeModelDefinition> getPrimaryKeyAttributes(final String referenceItemType)
	{
		final List<CanonicalAttributeModelDefinition> primaryAttrDefinitions = canonicalItemMetadataService
				.findPrimaryKeyAttributeDefinitions(referenceItemType);
		if (primaryAttrDefinitions == null || primaryAttrDefinitions.isEmpty())
		{
			throw new KeyGenerationException("Item type not found " + referenceItemType);
		}
		return primaryAttrDefinitions;
	}

	private boolean containsAttributeDefinition(final CanonicalAttributeDefinition attrDef,
			final CanonicalAttributeModelDefinition primaryKeyDef)
	{
		// Matching relies on the equals of the definition objects.
		return primaryKeyDef.getCanonicalAttributeTransformationDefinitions().contains(attrDef);
	}

	@Required
	public void setTransformationDefinitionRepository(final CanonicalTransformationDefinitionRepository transformationDefinitionRepository)
	{
		this.transformationDefinitionRepository = transformationDefinitionRepository;
	}

	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}

	@Required
	public void setTransformationExpressionProcessor(final TransformationExpressionProcessor transformationExpressionProcessor)
	{
		this.transformationExpressionProcessor = transformationExpressionProcessor;
	}

	@Required
	public void setKeyGenerationStrategy(final IntegrationKeyGenerationStrategy keyGenerationStrategy)
	{
		this.keyGenerationStrategy = keyGenerationStrategy;
	}
}
