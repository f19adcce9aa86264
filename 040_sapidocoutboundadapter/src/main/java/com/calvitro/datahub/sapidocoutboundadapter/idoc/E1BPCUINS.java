/*
 * JAXB segment type for E1BPCUINS: six string values bound by field, repeated as a list in
 * E1SALESORDER_CREATEFROMDAT2.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPCUINS of SALESORDER_CREATEFROMDAT2: an instance of an item configuration.
 */
public class E1BPCUINS extends Segment
{
	@XmlElement(name = "CONFIG_ID")
	protected String config_id;
	@XmlElement(name = "INST_ID")
	protected String inst_id;
	@XmlElement(name = "OBJ_KEY")
	protected String obj_key;
	@XmlElement(name = "OBJ_TXT")
	protected String obj_txt;
	/**
	 * The quantity is text, so JAXB neither parses nor formats it.
	 */
	@XmlElement(name = "QUANTITY")
	protected String quantity;
	@XmlElement(name = "QUANTITY_UNIT")
	protected String quantity_unit;
}
