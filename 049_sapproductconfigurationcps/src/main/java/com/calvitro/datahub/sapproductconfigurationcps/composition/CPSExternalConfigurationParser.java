package com.calvitro.datahub.sapproductconfigurationcps.composition;

import com.calvitro.datahub.sapproductconfigurationcps.model.CPSCommerceExternalConfiguration;

/**
 * Defines contract to read the external CPS configuration into structured format using Jackson.
 */
public interface CPSExternalConfigurationParser
{
	/**
	 * Attempts to read the external CPS configuration data into structured form using Jackson
	 * 
	 * @param externalConfiguration
	 *           xml fragment to be read
	 * @return structured representation of the CPS XML data
	 */
	CPSCommerceExternalConfiguration readExternalConfigFromString(String externalConfiguration);
}
