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
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationEmailUsage complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationEmailUsage">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="Usage" type="{http://sap.com/xi/AP/Common/GDT}CommunicationAddressUsage"/>
 * &lt;/sequence>
 * &lt;attribute name="actionCode" type="{http://sap.com/xi/XI/Global}ProcessingConditions.ActionCodeContentCode" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationEmailUsage", propOrder = {
        "usage"
})
public class BusinessPartnerReplicationEmailUsage
{

    // JAXB reads and writes the fields directly (field access), so getters and setters are
    // bypassed during marshalling and unmarshalling. Usage is mandatory in the schema, but a
    // message without it still unmarshals with usage left null, and a null usage is simply omitted
    // on output.
    @XmlElement(name = "Usage", required = true)
    protected CommunicationAddressUsage usage;
    // On unmarshal the adapter trims the value and collapses inner whitespace runs, so "  a   b "
    // reads as "a b". A value passed to the setter is written unchanged.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the usage property.
     *
     * @return possible object is {@link CommunicationAddressUsage }
     */
    public CommunicationAddressUsage getUsage()
    {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     *
     * @param value allowed object is {@link CommunicationAddressUsage }
     */
    public void setUsage(final CommunicationAddressUsage value)
    {
        this.usage = value;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return possible object is {@link String }
     */
    public String getActionCode()
    {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value allowed object is {@link String }
     */
    public void setActionCode(final String value)
    {
        this.actionCode = value;
    }

}
