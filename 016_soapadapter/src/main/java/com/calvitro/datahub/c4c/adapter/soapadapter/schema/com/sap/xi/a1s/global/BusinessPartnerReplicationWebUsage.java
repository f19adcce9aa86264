package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for BusinessPartnerReplicationWebUsage complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationWebUsage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://sap.com/xi/AP/Common/GDT}Usage"/>
 *         &lt;element name="DefaultIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="actionCode" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationWebUsage", propOrder = { "usage", "defaultIndicator" })
public class BusinessPartnerReplicationWebUsage {

    // Field access: JAXB binds the fields, not these accessors. Usage is marked required only for
    // the schema. setUsage accepts null, and nothing here enforces the rule.
    @XmlElement(name = "Usage", required = true)
    protected CommunicationAddressUsage usage;
    // Null leaves DefaultIndicator out of the output. propOrder keeps it after Usage.
    @XmlElement(name = "DefaultIndicator")
    protected Boolean defaultIndicator;
    // The adapter trims and collapses whitespace on read only, so " A  B " arrives as "A B".
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the usage property.
     *
     * @return possible object is {@link CommunicationAddressUsage }
     */
    public CommunicationAddressUsage getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     *
     * @param value
     *            allowed object is {@link CommunicationAddressUsage }
     */
    public void setUsage(final CommunicationAddressUsage value) {
        this.usage = value;
    }

    /**
     * Gets the value of the defaultIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isDefaultIndicator() {
        return defaultIndicator;
    }

    /**
     * Sets the value of the defaultIndicator property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     */
    public void setDefaultIndicator(final Boolean value) {
        this.defaultIndicator = value;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return possible object is {@link String }
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setActionCode(final String value) {
        this.actionCode = value;
    }

}
