package com.calvitro.datahub.runtime.domain;

/**
 * Status of a data loading action.
 */
public enum DataLoadingActionStatusType
{
	IN_PROGRESS, COMPLETE, PROCESSED, FAILURE;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
