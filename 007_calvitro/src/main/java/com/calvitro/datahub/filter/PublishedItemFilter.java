package com.calvitro.datahub.filter;

import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;

/**
 * Criteria for finding the publication statuses of canonical items in a publication.
 */
public class PublishedItemFilter {

	private final CanonicalItemPublicationStatusType[] statuses;

	/**
	 * @param statuses the statuses to find; empty for any status
	 */
	public PublishedItemFilter(final CanonicalItemPublicationStatusType[] statuses) {
		this.statuses = statuses;
	}

	public CanonicalItemPublicationStatusType[] getStatuses() {
		return statuses;
	}
}
