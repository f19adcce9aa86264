package com.calvitro.datahub.domain;

/**
 * Outcome of composing a canonical item.
 */
public enum CompositionStatusType
{
	SUCCESS, ERROR, DELETED, ARCHIVED;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
