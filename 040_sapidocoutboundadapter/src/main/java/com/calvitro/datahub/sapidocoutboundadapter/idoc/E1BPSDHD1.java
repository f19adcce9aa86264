package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPSDHD1 of SALESORDER_CREATEFROMDAT2: the order header (sales area, purchase order number, shipping condition).
 */
public class E1BPSDHD1 extends Segment
{
	@XmlElement(name = "SALES_ORG")
	protected String sales_org;
	@XmlElement(name = "DISTR_CHAN")
	protected String distr_chan;
	@XmlElement(name = "DIVISION")
	protected String division;
	@XmlElement(name = "PURCH_NO_C")
	protected String purch_no_c;
	@XmlElement(name = "SHIP_COND")
	protected String ship_cond;
}
