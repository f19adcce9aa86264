package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPCUPRT of SALESORDER_CREATEFROMDAT2: a part of an item configuration (an instance below another).
 */
public class E1BPCUPRT extends Segment
{
	@XmlElement(name = "CONFIG_ID")
	protected String config_id;
	@XmlElement(name = "PARENT_ID")
	protected String parent_id;
	@XmlElement(name = "INST_ID")
	protected String inst_id;
	@XmlElement(name = "PART_OF_NO")
	protected String part_of_no;
	@XmlElement(name = "OBJ_KEY")
	protected String obj_key;
	@XmlElement(name = "SALES_RELEVANT")
	protected String sales_relevant;
}
