package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.NielsenRegionCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationMarketingAttributes complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationMarketingAttributes">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="CustomerNielsenRegionCode" type="{http://sap.com/xi/AP/Common/GDT}NielsenRegionCode" minOccurs="0"/>
 * &lt;element name="CustomerGroupCode" type="{http://sap.com/xi/A1S/Global}CustomerGroupCode" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationMarketingAttributes", propOrder = {
        "customerNielsenRegionCode",
        "customerGroupCode"
})
public class BusinessPartnerReplicationMarketingAttributes
{

    // Both elements are optional. Each is null when absent from the input and is omitted on output
    // when null. Fields are bound directly, bypassing the accessors.
    @XmlElement(name = "CustomerNielsenRegionCode")
    protected NielsenRegionCode customerNielsenRegionCode;
    // Typed as a schema token. The adapter trims the value and collapses whitespace on read, so "
    // a   b " becomes "a b". A value set through the setter is written without this normalisation.
    @XmlElement(name = "CustomerGroupCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String customerGroupCode;

    /**
     * Gets the value of the customerNielsenRegionCode property.
     *
     * @return possible object is {@link NielsenRegionCode }
     */
    public NielsenRegionCode getCustomerNielsenRegionCode()
    {
        return customerNielsenRegionCode;
    }

    /**
     * Sets the value of the customerNielsenRegionCode property.
     *
     * @param value allowed object is {@link NielsenRegionCode }
     */
    public void setCustomerNielsenRegionCode(final NielsenRegionCode value)
    {
        this.customerNielsenRegionCode = value;
    }

    /**
     * Gets the value of the customerGroupCode property.
     *
     * @return possible object is {@link String }
     */
    public String getCustomerGroupCode()
    {
        return customerGroupCode;
    }

    /**
     * Sets the value of the customerGroupCode property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCustomerGroupCode(final String value)
    {
        this.customerGroupCode = value;
    }

}
