package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPPARNR of SALESORDER_CREATEFROMDAT2: a partner of the order (role AG sold-to, WE ship-to).
 */
public class E1BPPARNR extends Segment
{
	@XmlElement(name = "PARTN_ROLE")
	protected String partn_role;
	@XmlElement(name = "PARTN_NUMB")
	protected String partn_numb;
}
