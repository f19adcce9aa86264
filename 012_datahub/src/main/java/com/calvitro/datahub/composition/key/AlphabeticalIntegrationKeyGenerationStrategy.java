/*
 * Builds an integration key by joining a type's key attribute values in attribute-name order with
 * a pipe, rejecting blank values with IncompleteKeyException and escaping pipes inside values.
 */
package com.calvitro.datahub.composition.key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AlphabeticalIntegrationKeyGenerationStrategy implements IntegrationKeyGenerationStrategy
{
	@Override
	public String generateKeyValue(final String type, final Map<String, ?> keyValues)
	{
		final List<String> primaryKeyAttrNames = new ArrayList<>(keyValues.keySet());

		final StringBuilder keyBuilder = new StringBuilder();
		String delimiter = "";

		// sort the attribute names so the key does not depend on the map's iteration order
		Collections.sort(primaryKeyAttrNames);

		for (final String attrName : primaryKeyAttrNames)
		{
			keyBuilder.append(delimiter);
			// Set only after the first append, so no delimiter precedes the first value.
			delimiter = "|";

			String value = (String) keyValues.get(attrName);
			if (StringUtils.isBlank(value))
			{
				throw new IncompleteKeyException(
						"Value for attribute " + attrName + " of canonical item " + type + " is blank or null.");
			}

			// Here delimiter is always the pipe; e.g. {code: "A|B", lang: "en"} yields A\|B|en.
			value = value.replace(delimiter, "\\" + delimiter);
			keyBuilder.append(value);
		}
		return keyBuilder.toString();
	}
}
