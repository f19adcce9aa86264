/*
 * JAXB root for the DEBMAS07 document; it shares DEBMASIDOC with DEBMAS06, so the two differ only
 * in the name of the root element.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * IDoc type DEBMAS07: customer master data.
 */
@XmlRootElement(name = "DEBMAS07")
@XmlAccessorType(XmlAccessType.FIELD)
public class DEBMAS07
{
	@XmlElement(name = "IDOC", required = true)
	protected DEBMASIDOC idoc;

	public DEBMASIDOC getIDOC()
	{
		return idoc;
	}
}
