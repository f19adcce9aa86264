/*
 * Jackson bean for a quantity and its unit, filled through its setters.
 */
package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing a quantity and its unit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSQuantity
{
	/**
	 * A primitive double, so JSON without a value leaves 0.0, and a missing value reads the same
	 * as zero.
	 */
	private double value;
	private String unit;

	public double getValue()
	{
		return value;
	}

	public void setValue(final double value)
	{
		this.value = value;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(final String unit)
	{
		this.unit = unit;
	}
}
