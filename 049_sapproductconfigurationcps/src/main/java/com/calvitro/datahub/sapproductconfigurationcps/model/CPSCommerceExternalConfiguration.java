package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * DTO representing a CPS commerce external configuration container. It is used by Jackson when deserializing the CPS XML
 * data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSCommerceExternalConfiguration
{

	private CPSExternalConfiguration externalConfiguration;
	/**
	 * Maps the quantity unit of an instance to the code written into the configInstQuantityUnit
	 * field of a generated raw item.
	 */
	private Map<String, String> unitCodes;

	public CPSExternalConfiguration getExternalConfiguration()
	{
		return externalConfiguration;
	}

	public void setExternalConfiguration(final CPSExternalConfiguration externalConfiguration)
	{
		this.externalConfiguration = externalConfiguration;
	}

	public Map<String, String> getUnitCodes()
	{
		return unitCodes;
	}

	public void setUnitCodes(final Map<String, String> unitCodes)
	{
		this.unitCodes = unitCodes;
	}
}
