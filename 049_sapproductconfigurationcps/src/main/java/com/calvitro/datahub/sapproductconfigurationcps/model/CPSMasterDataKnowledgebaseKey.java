package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing the key of the knowledge base of a CPS configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSMasterDataKnowledgebaseKey
{
	private String name;
	private String version;

	public String getName()
	{
		return name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(final String version)
	{
		this.version = version;
	}
}
