package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPCCARD of SALESORDER_CREATEFROMDAT2: a payment card of the order.
 */
public class E1BPCCARD extends Segment
{
	@XmlElement(name = "CC_VALID_T")
	protected String cc_valid_t;
}
