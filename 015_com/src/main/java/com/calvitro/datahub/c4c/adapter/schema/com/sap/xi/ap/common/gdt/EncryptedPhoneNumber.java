/*
 * Binds a phone number whose only content is one SubscriberID child element, held as a string.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Telephone or fax number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedPhoneNumber", propOrder =
{ "subscriberID" })
public class EncryptedPhoneNumber {

	// With FIELD access, JAXB reads and writes this field directly rather than through the
	// accessors. When it is null, no SubscriberID element is written.
	@XmlElement(name = "SubscriberID")
	protected String subscriberID;

	public String getSubscriberID() {
		return subscriberID;
	}

	public void setSubscriberID(final String value) {
		this.subscriberID = value;
	}

}
