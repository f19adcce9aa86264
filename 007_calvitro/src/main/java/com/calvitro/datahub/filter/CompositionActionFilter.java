/*
 * Immutable criteria for selecting composition actions by status, start and end time, and pool;
 * every field is final and fixed at construction. The varargs constructor filters on statuses
 * alone and leaves dates, operators and pool null, while the nested builder sets statuses and pool
 * only. Each date comes with its own ComparisonOperator, and the pair is stored as given without
 * checking that both are present.
 */
package com.calvitro.datahub.filter;

import com.calvitro.datahub.dto.filter.ComparisonOperator;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Date;

/**
 * Criteria for finding composition actions; a null or empty criterion matches every action.
 */
public class CompositionActionFilter {

	/**
	 * The array reference is kept, not copied, so later changes the caller makes to the array
	 * alter this filter.
	 */
	private final CompositionActionStatusType[] statuses;
	private final Date startDate;
	private final ComparisonOperator startDateOperator;
	private final Date endDate;
	private final ComparisonOperator endDateOperator;
	private final DataHubPool pool;

	/**
	 * Called with no arguments, statuses is an empty array rather than null.
	 */
	public CompositionActionFilter(final CompositionActionStatusType... statuses) {
		this(statuses, null, null, null, null, null);
	}

	/**
	 * @param startDate compared with the action start time by startDateOperator
	 * @param endDate compared with the action end time by endDateOperator
	 */
	public CompositionActionFilter(final CompositionActionStatusType[] statuses, final Date startDate,
			final ComparisonOperator startDateOperator, final Date endDate, final ComparisonOperator endDateOperator,
			final DataHubPool pool) {
		this.statuses = statuses;
		this.startDate = startDate;
		this.startDateOperator = startDateOperator;
		this.endDate = endDate;
		this.endDateOperator = endDateOperator;
		this.pool = pool;
	}

	public CompositionActionStatusType[] getStatuses() {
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

	/**
	 * Builds a {@link CompositionActionFilter} on statuses and pool.
	 */
	public static class CompositionActionFilterBuilder {

		private CompositionActionStatusType[] statuses;
		private DataHubPool pool;

		public CompositionActionFilterBuilder setStatuses(final CompositionActionStatusType[] statuses) {
			this.statuses = statuses;
			return this;
		}

		public CompositionActionFilterBuilder setPool(final DataHubPool pool) {
			this.pool = pool;
			return this;
		}

		/**
		 * Statuses stay null unless setStatuses was called, and all date criteria are always null
		 * here.
		 */
		public CompositionActionFilter createCompositionActionFilter() {
			return new CompositionActionFilter(statuses, null, null, null, null, pool);
		}
	}
}
