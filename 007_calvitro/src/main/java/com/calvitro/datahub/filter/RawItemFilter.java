package com.calvitro.datahub.filter;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.Map;

/**
 * {@link DataItemFilter} for raw items, built with {@code RawItemFilter.filter().withStatuses(..).build()}.
 */
public class RawItemFilter extends DataItemFilter {

	private RawItemStatusType[] statuses;
	private DataLoadingAction dataLoadingAction;

	/**
	 * @return a new filter without criteria, to be completed by the {@code with} methods
	 */
	public static RawItemFilter filter() {
		return new RawItemFilter();
	}

	public RawItemFilter withStatuses(final RawItemStatusType... statuses) {
		this.statuses = statuses;
		return this;
	}

	public RawItemFilter withKeyFields(final Map<String, String> keyFields) {
		setKeyFields(keyFields);
		return this;
	}

	public RawItemFilter withDataLoadingAction(final DataLoadingAction dataLoadingAction) {
		this.dataLoadingAction = dataLoadingAction;
		return this;
	}

	public RawItemFilter build() {
		return this;
	}

	@Override
	public RawItemStatusType[] getStatuses() {
		return statuses;
	}

	/**
	 * @return the data loading action that loaded the items; null for any
	 */
	public DataLoadingAction getDataLoadingAction() {
		return dataLoadingAction;
	}
}
