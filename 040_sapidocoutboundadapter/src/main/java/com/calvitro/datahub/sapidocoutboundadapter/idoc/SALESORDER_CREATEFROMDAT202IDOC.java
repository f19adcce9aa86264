/*
 * IDOC element of the sales order document: JAXB writes BEGIN as an attribute, then the control
 * record and the order segment as child elements.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The IDOC element of SALESORDER_CREATEFROMDAT202.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SALESORDER_CREATEFROMDAT202IDOC
{
	/**
	 * Set through setBEGIN; as an attribute, it appears inside the IDOC start tag rather than as a
	 * child.
	 */
	@XmlAttribute(name = "BEGIN", required = true)
	protected String begin;
	@XmlElement(name = "EDI_DC40")
	protected EDI_DC40 edi_DC40;
	@XmlElement(name = "E1SALESORDER_CREATEFROMDAT2")
	protected E1SALESORDER_CREATEFROMDAT2 e1SALESORDER_CREATEFROMDAT2;

	public void setBEGIN(final String value)
	{
		this.begin = value;
	}

	public EDI_DC40 getEDI_DC40()
	{
		return edi_DC40;
	}

	public E1SALESORDER_CREATEFROMDAT2 getE1SALESORDER_CREATEFROMDAT2()
	{
		return e1SALESORDER_CREATEFROMDAT2;
	}
}
