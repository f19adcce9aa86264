package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing a CPS variant condition. It is used by Jackson when deserializing the CPS XML data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSVariantCondition
{
	/**
	 * Both setter pairs write this field, so either property name fills it. If both appear, the
	 * one assigned last wins.
	 */
	private String key;
	private String factor;

	/**
	 * Sets a JSON property parsed from the CPS XML representation of  an instance's variant condition
	 * @param key string representing the variant condition key to be set
	 */
	public void setKey(final String key)
	{
		this.key = key;
	}

	/**
	 * Alias for setKey under the alternative property name.
	 */
	public void setConditionKey(final String key)
	{
		this.key = key;
	}

	/**
	 * Retrieves the JSON property parsed from the CPS XML representation of  an instance's variant condition
	 * @return a string representing the variant condition key
	 */
	public String getKey()
	{
		return key;
	}

	public String getConditionKey()
	{
		return key;
	}


	/**
	 * Sets a JSON property parsed from the CPS XML representation of  an instance's variant condition factor
	 * @param factor string representing the variant condition factor to be set
	 */
	public void setFactor(final String factor)
	{
		this.factor = factor;
	}

	/**
	 * Alias for setFactor under the alternative property name; it writes the same field.
	 */
	public void setConditionFactor(final String factor)
	{
		this.factor = factor;
	}

	/**
	 * Retrieves the JSON property parsed from the CPS XML representation of  an instance's variant condition factor
	 * @return a string representing the variant condition factor
	 */
	public String getFactor()
	{
		return factor;
	}

	public String getConditionFactor()
	{
		return factor;
	}

}
