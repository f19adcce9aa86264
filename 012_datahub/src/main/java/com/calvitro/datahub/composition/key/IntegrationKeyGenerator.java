package com.calvitro.datahub.composition.key;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;

import java.util.Map;
import java.util.Set;

/**
 * Calculates the integration keys of canonical items from the primary attributes of their type.
 */
public interface IntegrationKeyGenerator
{
	/**
	 * @param itemType the canonical item type whose primary attributes form the key
	 * @param item the item holding the primary attribute values
	 * @return the integration key
	 * @throws KeyGenerationException if the key cannot be calculated
	 */
	String calculateIntegrationKey(String itemType, CanonicalItem item);

	/**
	 * Calculates the key that a raw item's canonical item of the given type will have.
	 */
	String calculateIntegrationKeyFromRawItem(String canonicalType, RawItem rawItem);

	/**
	 * @param keyValues primary attribute values by attribute name
	 * @return the integration key, {@code null} for no values
	 */
	String calculateIntegrationKey(String typeCode, Map<String, ?> keyValues);

	/**
	 * @return {@code true} if the given fields are exactly the primary attributes of the item type
	 */
	boolean validateKeyFields(String itemType, Set<String> keyFields);
}
