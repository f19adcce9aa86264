package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Determines how an IDoc is transfered to a target system
 */
public enum IDocOutputMode
{

	/**
	 * Transfer IDoc immediately and start subsystem
	 */
	TRANSFER_IMMEDIATELY_AND_START_SUBSYS("1"),
	/**
	 * Transfer IDoc immediately
	 */
	TRANSFER_IMMEDIATELY("2"),
	/**
	 * Collect IDocs, transfer and start subsystem
	 */
	COLLECT_TRANSFER_AND_START_SUBSYS("3"),
	/**
	 * Collect IDocs and transfer
	 */
	COLLECT_AND_TRANSFER("4");

	/**
	 * Gains the code of the IDoc transfer type.
	 *
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * A one-digit code kept as a string; the code, not the constant name, is the value form used
	 * for an IDoc output mode.
	 */
	private final String code;

	private IDocOutputMode(final String code)
	{
		this.code = code;
	}
}
