/*
 * JAXB binding wrapping one Code child element, so a usage is written as a nested element holding
 * the code text rather than as text of its own.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Usage of a communication address (e-mail, telephone, fax, web).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationAddressUsage", propOrder =
{ "code" })
public class CommunicationAddressUsage {

	@XmlElement(name = "Code", required = true)
	protected CommunicationAddressUsageCode code;

	public CommunicationAddressUsageCode getCode() {
		return code;
	}

	public void setCode(final CommunicationAddressUsageCode value) {
		this.code = value;
	}

}
