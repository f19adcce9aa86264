package com.calvitro.datahub.composition.key;

import java.util.Map;

/**
 * Builds an integration key from the values of the primary attributes of an item.
 */
public interface IntegrationKeyGenerationStrategy
{
	/**
	 * @param type the canonical item type
	 * @param keyValues the primary attribute values by attribute name
	 * @return the integration key
	 * @throws IncompleteKeyException if a value is blank
	 */
	String generateKeyValue(String type, Map<String, ?> keyValues);
}
