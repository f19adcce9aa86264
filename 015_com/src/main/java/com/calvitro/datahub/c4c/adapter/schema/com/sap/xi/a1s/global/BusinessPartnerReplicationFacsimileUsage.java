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
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationFacsimileUsage complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationFacsimileUsage">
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
@XmlType(name = "BusinessPartnerReplicationFacsimileUsage", propOrder = {
        "usage"
})
public class BusinessPartnerReplicationFacsimileUsage
{

    // Field access means JAXB bypasses these accessors. Usage is required by the schema, but an
    // input without it leaves the field null, and a null usage is omitted when written.
    @XmlElement(name = "Usage", required = true)
    protected CommunicationAddressUsage usage;
    // On unmarshal the adapter strips surrounding whitespace and collapses inner runs to one
    // space, so " a   b " becomes "a b". Strings set through the setter are not normalised.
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
