package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPSCHDL of SALESORDER_CREATEFROMDAT2: a schedule line of an item.
 */
public class E1BPSCHDL extends Segment
{
	@XmlElement(name = "ITM_NUMBER")
	protected String itm_number;
	@XmlElement(name = "REQ_DATE")
	protected String req_date;
	@XmlElement(name = "REQ_QTY")
	protected String req_qty;
}
