/*
 * Supplies a fresh PoolActionData for converting a pool action entity; the inherited populating
 * converter fills it.
 */
package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;

/**
 * Converts DataHubPoolAction <code>model</code> to PoolActionData <code>dto</code>
 */
public class PoolActionModelToDataConverter extends AbstractPopulatingConverter<DataHubPoolAction, PoolActionData> {

	/**
	 * Returns a new, empty instance on every call.
	 */
	@Override
	protected PoolActionData createTarget() {
		return new PoolActionData();
	}
}
