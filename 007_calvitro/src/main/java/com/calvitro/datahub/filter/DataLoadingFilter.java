package com.calvitro.datahub.filter;

import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;

/**
 * Criteria for finding data loading actions.
 */
public class DataLoadingFilter {

	private final DataLoadingActionStatusType[] statuses;

	/**
	 * @param statuses the statuses to find; empty for any status
	 */
	public DataLoadingFilter(final DataLoadingActionStatusType[] statuses) {
		this.statuses = statuses;
	}

	public DataLoadingActionStatusType[] getStatuses() {
		return statuses;
	}
}
