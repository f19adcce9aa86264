/*
 * JAXB segment type for E1BPADTEL: eight string values bound by field; E1ADR2MAS and E1ADR3MAS
 * each hold a list of it.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPADTEL of ADR2MAS and ADR3MAS: a telephone number.
 */
public class E1BPADTEL extends Segment
{
	/**
	 * A null field is left out of the element when it is written.
	 */
	@XmlElement(name = "COUNTRY")
	protected String country;
	@XmlElement(name = "STD_NO")
	protected String std_no;
	@XmlElement(name = "TELEPHONE")
	protected String telephone;
	@XmlElement(name = "EXTENSION")
	protected String extension;
	@XmlElement(name = "TEL_NO")
	protected String tel_no;
	@XmlElement(name = "R_3_USER")
	protected String r_3_user;
	@XmlElement(name = "HOME_FLAG")
	protected String home_flag;
	@XmlElement(name = "CONSNUMBER")
	protected String consnumber;
}
