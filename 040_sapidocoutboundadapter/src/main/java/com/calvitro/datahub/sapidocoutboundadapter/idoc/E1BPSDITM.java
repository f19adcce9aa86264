/*
 * JAXB segment type for E1BPSDITM: three string values, repeated as a list in
 * E1SALESORDER_CREATEFROMDAT2.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPSDITM of SALESORDER_CREATEFROMDAT2: an item.
 */
public class E1BPSDITM extends Segment
{
	@XmlElement(name = "ITM_NUMBER")
	protected String itm_number;
	@XmlElement(name = "MATERIAL")
	protected String material;
	@XmlElement(name = "TARGET_QTY")
	protected String target_qty;
}
