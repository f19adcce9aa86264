package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * IDoc type DEBMAS06: customer master data (the IDoc of the hub's own SAP_IDOC target system).
 */
@XmlRootElement(name = "DEBMAS06")
@XmlAccessorType(XmlAccessType.FIELD)
public class DEBMAS06
{
	@XmlElement(name = "IDOC", required = true)
	protected DEBMASIDOC idoc;

	public DEBMASIDOC getIDOC()
	{
		return idoc;
	}
}
