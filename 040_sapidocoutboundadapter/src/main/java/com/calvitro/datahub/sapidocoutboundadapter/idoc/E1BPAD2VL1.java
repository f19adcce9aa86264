package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPAD2VL1 of ADR2MAS: further data of a person's address.
 */
public class E1BPAD2VL1 extends Segment
{
	@XmlElement(name = "ADDR_GROUP")
	protected String addr_group;
}
