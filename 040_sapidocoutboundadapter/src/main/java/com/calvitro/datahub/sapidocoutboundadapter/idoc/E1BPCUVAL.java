package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPCUVAL of SALESORDER_CREATEFROMDAT2: a characteristic value of a configuration instance.
 */
public class E1BPCUVAL extends Segment
{
	@XmlElement(name = "CONFIG_ID")
	protected String config_id;
	@XmlElement(name = "INST_ID")
	protected String inst_id;
	@XmlElement(name = "CHARC")
	protected String charc;
	@XmlElement(name = "VALUE")
	protected String value;
	@XmlElement(name = "CHARC_TXT")
	protected String charc_txt;
	@XmlElement(name = "VALUE_TXT")
	protected String value_txt;
}
