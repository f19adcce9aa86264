package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Processing status of IDocs
 */
public enum IDocProcessingStatus
{

	/**
	 * Data Passed to Port OK
	 */
	DATA_PASSED_TO_PORT_OK("03");

	/**
	 * Gains the code of the IDoc processing status.
	 *
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * A two-digit code kept as a string so the leading zero survives, e.g. "03".
	 */
	private final String code;

	private IDocProcessingStatus(final String code)
	{
		this.code = code;
	}
}
