/*
 * Immutable criteria for selecting target system publications by status, by start and end time
 * each with its comparison operator, by pool and by target system; the single constructor fixes
 * every value and getters expose them. It holds the same fields as CompositionActionFilter plus
 * the target system but has no shorter constructor or builder, so callers pass null for any
 * criterion they leave unused.
 */
package com.calvitro.datahub.filter;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.filter.ComparisonOperator;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;

import java.util.Date;

/**
 * Criteria for finding target system publications; a null or empty criterion matches every publication.
 */
public class TargetSystemPublicationFilter {

	/**
	 * The caller's array is stored, not copied, so later changes to it alter the filter.
	 */
	private final PublicationActionStatusType[] statuses;
	private final Date startDate;
	private final ComparisonOperator startDateOperator;
	private final Date endDate;
	private final ComparisonOperator endDateOperator;
	private final DataHubPool pool;
	private final TargetSystem targetSystem;

	public TargetSystemPublicationFilter(final PublicationActionStatusType[] statuses, final Date startDate,
			final ComparisonOperator startDateOperator, final Date endDate, final ComparisonOperator endDateOperator,
			final DataHubPool pool, final TargetSystem targetSystem) {
		this.statuses = statuses;
		this.startDate = startDate;
		this.startDateOperator = startDateOperator;
		this.endDate = endDate;
		this.endDateOperator = endDateOperator;
		this.pool = pool;
		this.targetSystem = targetSystem;
	}

	public PublicationActionStatusType[] getStatuses() {
		return statuses;
	}

	public Date getStartDate() {
		return startDate;
	}

	public ComparisonOperator getStartDateOperator() {
		return startDateOperator;
	}

	public Date getEndDate() {
		return endDate;
	}

	public ComparisonOperator getEndDateOperator() {
		return endDateOperator;
	}

	public DataHubPool getPool() {
		return pool;
	}

	public TargetSystem getTargetSystem() {
		return targetSystem;
	}
}
