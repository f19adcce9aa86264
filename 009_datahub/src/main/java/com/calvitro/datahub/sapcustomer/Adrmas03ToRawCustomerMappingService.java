/*
 * Mapping service for ADRMAS03. It replaces the inherited digester rules with a single
 * Adrmas03DigesterRule, built from the raw model item service's field list.
 */
package com.calvitro.datahub.sapcustomer;

import com.calvitro.datahub.integration.Constants;
import com.calvitro.datahub.sapidocintegration.mapping.IdocToRawModelMappingService;

/**
 * Implementation of the {@link IdocToRawModelMappingService} for mapping Idocs.
 *
 */
public class Adrmas03ToRawCustomerMappingService extends IdocToRawModelMappingService
{

	@Override
	protected void initDigesterRules()
	{
		final Adrmas03DigesterRule myDigesterRule = new Adrmas03DigesterRule(getRawModelItemService().getFieldList());
		getDigesterRules().clear();
		getDigesterRules().add(myDigesterRule);
	}

	@Override
	protected String getIdocName()
	{
		return Constants.ADRMAS03_IDOC_NAME;
	}
}
