package com.calvitro.datahub.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Criteria for finding the raw or canonical items of a type: item statuses and key field values.
 */
public abstract class DataItemFilter {

	private Map<String, String> keyFields = new HashMap<>();

	/**
	 * @return the key attribute values the items must have; empty for no such criterion
	 */
	public Map<String, String> getKeyFields() {
		return keyFields;
	}

	protected void setKeyFields(final Map<String, String> keyFields) {
		this.keyFields = keyFields;
	}

	/**
	 * @return the statuses the items may have; null or empty for any status
	 */
	public abstract Enum<?>[] getStatuses();
}
