package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationTelephoneUsage complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationTelephoneUsage", propOrder = {
		"usage"
})
public class BusinessPartnerReplicationTelephoneUsage {

	// required=true is enforced only when schema validation is configured; otherwise a null usage
	// is simply omitted.
	@XmlElement(name = "Usage", required = true)
	protected CommunicationAddressUsage usage;
	// The actionCode attribute is whitespace-collapsed on unmarshal; null means the attribute was
	// absent.
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	/**
	 * Gets the value of the usage property.
	 *
	 * @return possible object is
	 * {@link CommunicationAddressUsage }
	 */
	public CommunicationAddressUsage getUsage() {
		return usage;
	}

	/**
	 * Sets the value of the usage property.
	 *
	 * @param value allowed object is
	 *              {@link CommunicationAddressUsage }
	 */
	public void setUsage(final CommunicationAddressUsage value) {
		this.usage = value;
	}

	/**
	 * Gets the value of the actionCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

}
