package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Identifies the sending direction of an IDoc (from SAP to hybris Data Hub) the other way round.
 */
public enum IDocDirection
{

	/**
	 * SAP to hybris Data Hub
	 */
	OUTBOUND("1"),

	/**
	 * hybris Data Hub to SAP
	 */
	INBOUND("2");

	/**
	 * Gains the code of the IDoc direction.
	 *
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * DefaultIDocBuilder writes OUTBOUND's code into the DIRECT field of every control header it
	 * creates.
	 */
	private final String code;

	private IDocDirection(final String code)
	{
		this.code = code;
	}
}
