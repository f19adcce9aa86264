/*
 * JAXB binding for a message party that carries only an optional InternalID child; with a null
 * internalID the party element is written with no content.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sender or recipient party of a message header.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessDocumentMessageHeaderParty", propOrder =
{ "internalID" })
public class BusinessDocumentMessageHeaderParty {

	@XmlElement(name = "InternalID")
	protected PartyInternalID internalID;

	public PartyInternalID getInternalID() {
		return internalID;
	}

	public void setInternalID(final PartyInternalID value) {
		this.internalID = value;
	}

}
