package com.calvitro.datahub.filter;

import com.calvitro.datahub.domain.CompositionStatusType;

import java.util.Map;

/**
 * {@link DataItemFilter} for canonical items, built with {@code CanonicalItemFilter.filter().withStatuses(..).build()}.
 */
public class CanonicalItemFilter extends DataItemFilter {

	private CompositionStatusType[] statuses;
	private String integrationKey;

	/**
	 * @return a new filter without criteria, to be completed by the {@code with} methods
	 */
	public static CanonicalItemFilter filter() {
		return new CanonicalItemFilter();
	}

	public CanonicalItemFilter withStatuses(final CompositionStatusType... statuses) {
		this.statuses = statuses;
		return this;
	}

	public CanonicalItemFilter withKeyFields(final Map<String, String> keyFields) {
		setKeyFields(keyFields);
		return this;
	}

	public CanonicalItemFilter withIntegrationKey(final String integrationKey) {
		this.integrationKey = integrationKey;
		return this;
	}

	public CanonicalItemFilter build() {
		return this;
	}

	@Override
	public CompositionStatusType[] getStatuses() {
		return statuses;
	}

	/**
	 * @return the integration key the items must have; null or empty for any
	 */
	public String getIntegrationKey() {
		return integrationKey;
	}
}
