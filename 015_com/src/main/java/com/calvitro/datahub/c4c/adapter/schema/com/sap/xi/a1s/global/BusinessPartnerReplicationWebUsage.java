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
 * <p>Java class for BusinessPartnerReplicationWebUsage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationWebUsage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Usage" type="{http://sap.com/xi/AP/Common/GDT}CommunicationAddressUsageCode"/>
 *         &lt;element name="DefaultIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="actionCode" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationWebUsage", propOrder =
{ "usage", "defaultIndicator" })
public class BusinessPartnerReplicationWebUsage {

	// Usage is a CommunicationAddressUsage from the gdt package. required=true is not checked by
	// setUsage, so a null usage is silently left out of the output.
	@XmlElement(name = "Usage", required = true)
	protected CommunicationAddressUsage usage;
	// A null value means DefaultIndicator is omitted. Boolean.FALSE writes an explicit false.
	@XmlElement(name = "DefaultIndicator")
	protected Boolean defaultIndicator;
	// This has the same token handling as the parent's actionCode: whitespace is collapsed when
	// read from XML and passed through unchanged when written.
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	/**
	 * Gets the value of the usage property.
	 * 
	 * @return possible object is {@link CommunicationAddressUsage }
	 * 
	 */
	public CommunicationAddressUsage getUsage() {
		return usage;
	}

	/**
	 * Sets the value of the usage property.
	 * 
	 * @param value
	 *           allowed object is {@link CommunicationAddressUsage }
	 * 
	 */
	public void setUsage(final CommunicationAddressUsage value) {
		// propOrder puts Usage before DefaultIndicator in the output regardless of the order the
		// setters are called.
		this.usage = value;
	}

	/**
	 * Gets the value of the defaultIndicator property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDefaultIndicator() {
		return defaultIndicator;
	}

	/**
	 * Sets the value of the defaultIndicator property.
	 * 
	 * @param value
	 *           allowed object is {@link Boolean }
	 * 
	 */
	public void setDefaultIndicator(final Boolean value) {
		this.defaultIndicator = value;
	}

	/**
	 * Gets the value of the actionCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

}
