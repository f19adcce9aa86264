package com.calvitro.datahub.domain;

/**
 * Where a raw item stands in composition.
 */
public enum RawItemStatusType
{
	PENDING, PROCESSED, IGNORED;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
