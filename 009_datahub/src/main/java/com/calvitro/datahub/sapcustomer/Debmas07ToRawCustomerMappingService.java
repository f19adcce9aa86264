/*
 * Sets up the inherited IDoc-to-raw mapping with one digester rule built from the raw item
 * service's field list, and passes the configured ISO code to that rule when one is set.
 */
package com.calvitro.datahub.sapcustomer;

import com.calvitro.datahub.sapidocintegration.mapping.IdocToRawModelMappingService;

/**
 * The Debmas07ToRawCustomerMappingService maps Idoc Message Debmas07 to RawCustomer
 * 
 */
public class Debmas07ToRawCustomerMappingService extends IdocToRawModelMappingService
{
	private String isoCode;

	public String getIsoCode()
	{
		return isoCode;
	}

	public void setIsoCode(final String isoCode)
	{
		this.isoCode = isoCode;
	}

	@Override
	protected void initDigesterRules()
	{
		final Debmas07RawCustomerDigesterRule myDigesterRule = new Debmas07RawCustomerDigesterRule(getRawModelItemService()
				.getFieldList());
		// A null or empty ISO code is skipped, so the rule's setter is only called with real text.
		if (this.getIsoCode() != null && !this.getIsoCode().isEmpty())
		{
			myDigesterRule.setIsoCode(this.getIsoCode());
		}

		// Clearing first makes this rule the only entry, even if rules were already registered.
		getDigesterRules().clear();
		getDigesterRules().add(myDigesterRule);
	}

	@Override
	protected String getIdocName()
	{
		return "DEBMAS07=>RAW-CUSTOMER";
	}
}
