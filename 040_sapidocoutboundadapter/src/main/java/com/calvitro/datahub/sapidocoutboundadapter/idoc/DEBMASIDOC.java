/*
 * JAXB type of the IDOC element that DEBMAS06 and DEBMAS07 share: the BEGIN attribute, the control
 * record and the E1KNA1M segment, bound by field.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The IDOC element of the customer master IDocs DEBMAS06 and DEBMAS07.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DEBMASIDOC
{
	@XmlAttribute(name = "BEGIN", required = true)
	protected String begin;
	@XmlElement(name = "EDI_DC40")
	protected EDI_DC40 edi_DC40;
	@XmlElement(name = "E1KNA1M")
	protected E1KNA1M e1KNA1M;

	/**
	 * This is the one value callers can set here; JAXB fills the other fields from the XML.
	 */
	public void setBEGIN(final String value)
	{
		this.begin = value;
	}

	public EDI_DC40 getEDI_DC40()
	{
		return edi_DC40;
	}
}
