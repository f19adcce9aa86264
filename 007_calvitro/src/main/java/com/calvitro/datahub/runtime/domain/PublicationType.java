package com.calvitro.datahub.runtime.domain;

/**
 * Kind of a sub-publication: items to insert or update, or items to delete.
 */
public enum PublicationType
{
	INSERT, DELETE;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
