/*
 * JAXB type of the ADR2MAS03 IDOC element: the BEGIN attribute, the control record and the
 * E1ADR2MAS segment. JAXB binds the fields directly, so the accessors serve only callers.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The IDOC element of ADR2MAS03, the addresses of a person.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ADR2MAS03IDOC
{
	@XmlAttribute(name = "BEGIN", required = true)
	protected String begin;
	@XmlElement(name = "EDI_DC40")
	protected EDI_DC40 edi_DC40;
	/**
	 * Left out of the XML when null.
	 */
	@XmlElement(name = "E1ADR2MAS")
	protected E1ADR2MAS e1ADR2MAS;

	public void setBEGIN(final String value)
	{
		this.begin = value;
	}

	public EDI_DC40 getEDI_DC40()
	{
		return edi_DC40;
	}
}
