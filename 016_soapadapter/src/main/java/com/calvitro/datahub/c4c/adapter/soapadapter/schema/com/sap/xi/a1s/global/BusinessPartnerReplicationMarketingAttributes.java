package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.NielsenRegionCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for BusinessPartnerReplicationMarketingAttributes complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationMarketingAttributes"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CustomerNielsenRegionCode" type="{http://sap.com/xi/AP/Common/GDT}NielsenRegionCode" minOccurs="0"/&gt;
 *         &lt;element name="CustomerGroupCode" minOccurs="0"&gt;
 *           &lt;simpleType&gt;
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
 *             &lt;/restriction&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationMarketingAttributes", propOrder = { "customerNielsenRegionCode", "customerGroupCode" })
public class BusinessPartnerReplicationMarketingAttributes {

    // Both elements are optional, and this type has no attributes. A null field simply leaves its
    // element out, so an instance with nothing set marshals as an empty element.
    @XmlElement(name = "CustomerNielsenRegionCode")
    protected NielsenRegionCode customerNielsenRegionCode;
    // The token restriction carries no facets, so any string passes the schema. When reading, the
    // adapter still trims and collapses whitespace.
    @XmlElement(name = "CustomerGroupCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String customerGroupCode;

    /**
     * Gets the value of the customerNielsenRegionCode property.
     * 
     * @return
     *         possible object is
     *         {@link NielsenRegionCode }
     *         
     */
    public NielsenRegionCode getCustomerNielsenRegionCode() {
        return customerNielsenRegionCode;
    }

    /**
     * Sets the value of the customerNielsenRegionCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link NielsenRegionCode }
     *            
     */
    public void setCustomerNielsenRegionCode(final NielsenRegionCode value) {
        customerNielsenRegionCode = value;
    }

    /**
     * Gets the value of the customerGroupCode property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getCustomerGroupCode() {
        return customerGroupCode;
    }

    /**
     * Sets the value of the customerGroupCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setCustomerGroupCode(final String value) {
        customerGroupCode = value;
    }

}
