package com.calvitro.datahub.composition;

import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;

public class CompositionStatusUtil {
	/**
	 * Determine overall status for composition action
	 *
	 * @param oldOverallStatus the overall status so far
	 * @param singleStatus     the status of a single composition
	 * @return the combined overall status, where a failure outranks completion with errors
	 */
	public static CompositionActionStatusType determineOverallStatus(final CompositionActionStatusType oldOverallStatus,
			final CompositionActionStatusType singleStatus) {

		// Precedence is FAILURE over COMPLETE_W_ERRORS over anything else. For example,
		// COMPLETE_W_ERRORS then FAILURE gives FAILURE. Any other old status is replaced by
		// singleStatus. A null oldOverallStatus throws.
		if (oldOverallStatus.equals(CompositionActionStatusType.FAILURE)) {
			return oldOverallStatus;
		} else if (oldOverallStatus.equals(CompositionActionStatusType.COMPLETE_W_ERRORS)) {
			return (singleStatus.equals(CompositionActionStatusType.FAILURE)) ? singleStatus : oldOverallStatus;
		} else {
			return singleStatus;
		}

	}
}
