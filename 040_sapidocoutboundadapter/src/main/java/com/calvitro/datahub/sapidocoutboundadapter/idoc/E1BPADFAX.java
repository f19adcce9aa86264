/*
 * JAXB segment type for E1BPADFAX: seven string values bound by field; it repeats as a list inside
 * E1ADR2MAS.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPADFAX of ADR2MAS: a fax number.
 */
public class E1BPADFAX extends Segment
{
	@XmlElement(name = "COUNTRY")
	protected String country;
	@XmlElement(name = "STD_NO")
	protected String std_no;
	@XmlElement(name = "FAX")
	protected String fax;
	@XmlElement(name = "EXTENSION")
	protected String extension;
	@XmlElement(name = "FAX_NO")
	protected String fax_no;
	/**
	 * Kept as text like every field here; JAXB writes it unchanged.
	 */
	@XmlElement(name = "HOME_FLAG")
	protected String home_flag;
	@XmlElement(name = "CONSNUMBER")
	protected String consnumber;
}
