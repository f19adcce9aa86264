/*
 * JAXB segment type for E1KNVKM: seven string values bound by field; E1KNA1M holds a list of them.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1KNVKM of DEBMAS: a contact person of the customer.
 */
public class E1KNVKM extends Segment
{
	/**
	 * Every value here is text; JAXB writes it unchanged and checks no format.
	 */
	@XmlElement(name = "MSGFN")
	protected String msgfn;
	@XmlElement(name = "PARNR")
	protected String parnr;
	@XmlElement(name = "NAMEV")
	protected String namev;
	@XmlElement(name = "NAME1")
	protected String name1;
	@XmlElement(name = "PAFKT")
	protected String pafkt;
	@XmlElement(name = "GBDAT")
	protected String gbdat;
	@XmlElement(name = "TELF1")
	protected String telf1;
}
