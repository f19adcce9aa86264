/*
 * Root element of a SALESORDER_CREATEFROMDAT202 document, wrapping its single IDOC element; with
 * FIELD access, JAXB binds the field rather than the getter.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * IDoc type SALESORDER_CREATEFROMDAT202: a sales order to create.
 */
@XmlRootElement(name = "SALESORDER_CREATEFROMDAT202")
@XmlAccessorType(XmlAccessType.FIELD)
public class SALESORDER_CREATEFROMDAT202
{
	/**
	 * required = true affects only a generated schema; JAXB does not check it when marshalling.
	 */
	@XmlElement(name = "IDOC", required = true)
	protected SALESORDER_CREATEFROMDAT202IDOC idoc;

	public SALESORDER_CREATEFROMDAT202IDOC getIDOC()
	{
		return idoc;
	}
}
