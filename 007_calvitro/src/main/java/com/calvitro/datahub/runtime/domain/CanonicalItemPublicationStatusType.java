package com.calvitro.datahub.runtime.domain;

/**
 * Publication status of one canonical item in a target system publication.
 */
public enum CanonicalItemPublicationStatusType
{
	SUCCESS, FAILURE, IGNORED, IN_PROGRESS;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}
}
