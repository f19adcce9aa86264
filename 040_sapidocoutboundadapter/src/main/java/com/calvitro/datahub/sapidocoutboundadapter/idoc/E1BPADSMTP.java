package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPADSMTP of ADR2MAS and ADR3MAS: an e-mail address.
 */
public class E1BPADSMTP extends Segment
{
	@XmlElement(name = "STD_NO")
	protected String std_no;
	@XmlElement(name = "E_MAIL")
	protected String e_mail;
	@XmlElement(name = "HOME_FLAG")
	protected String home_flag;
	@XmlElement(name = "CONSNUMBER")
	protected String consnumber;
}
