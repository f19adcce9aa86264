package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPCUCFG of SALESORDER_CREATEFROMDAT2: the configuration of an item (POSEX: the item number).
 */
public class E1BPCUCFG extends Segment
{
	@XmlElement(name = "POSEX")
	protected String posex;
	@XmlElement(name = "CONFIG_ID")
	protected String config_id;
	@XmlElement(name = "ROOT_ID")
	protected String root_id;
	@XmlElement(name = "KBNAME")
	protected String kbname;
	@XmlElement(name = "COMPLETE")
	protected String complete;
}
