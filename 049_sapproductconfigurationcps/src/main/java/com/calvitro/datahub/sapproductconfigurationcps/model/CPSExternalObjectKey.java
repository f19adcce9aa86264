package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing the key of the object (e.g. a material) of a CPS external item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSExternalObjectKey
{
	private String id;
	private String type;
	private String classType;

	public String getId()
	{
		return id;
	}

	public void setId(final String id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(final String type)
	{
		this.type = type;
	}

	public String getClassType()
	{
		return classType;
	}

	public void setClassType(final String classType)
	{
		this.classType = classType;
	}
}
