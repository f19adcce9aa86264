package com.calvitro.datahub.runtime.domain;

/**
 * Status of a composition action.
 */
public enum CompositionActionStatusType
{
	PENDING, IN_PROGRESS, SUCCESS, COMPLETE_W_ERRORS, FAILURE;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
