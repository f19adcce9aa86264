/*
 * Parses the CPS external configuration JSON with one ObjectMapper kept for the parser's lifetime;
 * Jackson allows a configured mapper to be shared across threads.
 */
package com.calvitro.datahub.sapproductconfigurationcps.composition.impl;

import com.calvitro.datahub.sapproductconfigurationcps.composition.CPSExternalConfigurationParser;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSCommerceExternalConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads the CPS external configuration, a JSON document, into its DTOs with Jackson.
 */
public class DefaultCPSExternalConfigurationParser implements CPSExternalConfigurationParser
{
	private final ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public CPSCommerceExternalConfiguration readExternalConfigFromString(final String externalConfiguration)
	{
		try
		{
			return objectMapper.readValue(externalConfiguration, CPSCommerceExternalConfiguration.class);
		}
		catch (final IOException e)
		{
			// Malformed JSON, or a value of the wrong type, raises an IOException subtype in
			// Jackson, which is rethrown here as an IllegalArgumentException carrying the input.
			throw new IllegalArgumentException("Invalid CPS external configuration: " + externalConfiguration, e);
		}
	}
}
