/*
 * Mapping service for the DEBMAS07 consumer IDoc name. It replaces the inherited digester rules
 * with one Debmas07RawConsumerDigesterRule, built from the raw model item service's field list.
 */
package com.calvitro.datahub.integration.consumer;

import com.calvitro.datahub.integration.Constants;
import com.calvitro.datahub.sapidocintegration.mapping.IdocToRawModelMappingService;

/**
 * Implementation of the {@link IdocToRawModelMappingService} for mapping Idocs.
 *
 */
public class Debmas07ToRawConsumerMappingService extends IdocToRawModelMappingService
{

	@Override
	protected void initDigesterRules()
	{
		final Debmas07RawConsumerDigesterRule myDigesterRule = new Debmas07RawConsumerDigesterRule(getRawModelItemService()
				.getFieldList());
		// Clearing before adding leaves exactly one rule even if this method runs more than once.
		getDigesterRules().clear();
		getDigesterRules().add(myDigesterRule);
	}

	@Override
	protected String getIdocName()
	{
		return Constants.DEBMAS07_4_RAW_CONSUMER_IDOC_NAME;
	}

}
