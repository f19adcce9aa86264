package com.calvitro.datahub.runtime.domain;

import java.util.Collection;

/**
 * Status of a publication action or of one of its target system publications.
 */
public enum PublicationActionStatusType
{
	PENDING, STARTED, IN_PROGRESS, SUCCESS, COMPLETE_W_ERRORS, FAILURE;

	/**
	 * @return the code stored for this status, its name
	 */
	public String getCode()
	{
		return name();
	}

	/**
	 * Combines the statuses of the parts of a publication: still running while any part is not finished,
	 * SUCCESS or FAILURE when all parts agree, COMPLETE_W_ERRORS otherwise.
	 *
	 * @param statuses
	 *           the statuses of the parts
	 * @return the overall status
	 */
	public static PublicationActionStatusType calculateOverallStatus(final Collection<PublicationActionStatusType> statuses)
	{
		if (statuses.stream().anyMatch(s -> s == PENDING || s == STARTED || s == IN_PROGRESS))
		{
			return IN_PROGRESS;
		}
		if (statuses.stream().allMatch(s -> s == SUCCESS))
		{
			return SUCCESS;
		}
		return statuses.stream().allMatch(s -> s == FAILURE) ? FAILURE : COMPLETE_W_ERRORS;
	}
}
