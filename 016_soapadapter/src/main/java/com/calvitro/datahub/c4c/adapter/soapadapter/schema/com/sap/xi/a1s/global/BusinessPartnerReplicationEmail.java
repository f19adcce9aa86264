package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.EmailURI;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Is a data structure that contains the information about a BP email address.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationEmail complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationEmail"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="URI" type="{http://sap.com/xi/AP/Common/GDT}EmailURI"/&gt;
 *         &lt;element name="UsageDeniedIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="ValidityPeriod" type="{http://sap.com/xi/AP/Common/GDT}CLOSED_DatePeriod" minOccurs="0"/&gt;
 *         &lt;element name="EmailUsage" type="{http://sap.com/xi/A1S/Global}BusinessPartnerReplicationEmailUsage" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="actionCode" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *       &lt;attribute name="eMailUsageListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationEmail", propOrder = { "uri", "usageDeniedIndicator", "validityPeriod", "emailUsage" })
public class BusinessPartnerReplicationEmail {

    // The order of the names in propOrder fixes the order of the XML elements and must match the
    // schema sequence. Renaming or adding a field needs the same change in propOrder. The URI is
    // marked required, but the setter still accepts null. A null URI is left out when marshalled,
    // and the schema then rejects the message.
    @XmlElement(name = "URI", required = true)
    protected EmailURI uri;
    // This is a Boolean wrapper, not a boolean, so an absent element (null) stays distinct from an
    // explicit false.
    @XmlElement(name = "UsageDeniedIndicator")
    protected Boolean usageDeniedIndicator;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Field access is in use, so JAXB fills this list directly during unmarshalling without going
    // through the getter.
    @XmlElement(name = "EmailUsage")
    protected List<BusinessPartnerReplicationEmailUsage> emailUsage;
    // When reading, the adapter trims leading and trailing whitespace and collapses inner runs of
    // it to one space, as the token type requires. A value read back can differ in spacing from
    // what was sent.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // A null value leaves the attribute out of the message, which is not the same as sending
    // false.
    @XmlAttribute(name = "eMailUsageListCompleteTransmissionIndicator")
    protected Boolean eMailUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the uri property.
     * 
     * @return
     *         possible object is
     *         {@link EmailURI }
     *         
     */
    public EmailURI getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     * 
     * @param value
     *            allowed object is
     *            {@link EmailURI }
     *            
     */
    public void setURI(final EmailURI value) {
        uri = value;
    }

    /**
     * Gets the value of the usageDeniedIndicator property.
     * 
     * @return
     *         possible object is
     *         {@link Boolean }
     *         
     */
    public Boolean isUsageDeniedIndicator() {
        // Callers that unbox this into a boolean get a NullPointerException when the element was
        // absent.
        return usageDeniedIndicator;
    }

    /**
     * Sets the value of the usageDeniedIndicator property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boolean }
     *            
     */
    public void setUsageDeniedIndicator(final Boolean value) {
        usageDeniedIndicator = value;
    }

    /**
     * Gets the value of the validityPeriod property.
     * 
     * @return
     *         possible object is
     *         {@link CLOSEDDatePeriod }
     *         
     */
    public CLOSEDDatePeriod getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     * 
     * @param value
     *            allowed object is
     *            {@link CLOSEDDatePeriod }
     *            
     */
    public void setValidityPeriod(final CLOSEDDatePeriod value) {
        validityPeriod = value;
    }

    /**
     * Gets the value of the emailUsage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emailUsage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getEmailUsage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationEmailUsage }
     *  
     */
    public List<BusinessPartnerReplicationEmailUsage> getEmailUsage() {
        // The list is created on first call, so this getter never returns null. An empty list
        // writes no EmailUsage elements, which the schema allows because minOccurs is zero.
        if (emailUsage == null) {
            emailUsage = new ArrayList<BusinessPartnerReplicationEmailUsage>();
        }
        return emailUsage;
    }

    /**
     * Gets the value of the actionCode property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setActionCode(final String value) {
        actionCode = value;
    }

    /**
     * Gets the value of the eMailUsageListCompleteTransmissionIndicator property.
     * 
     * @return
     *         possible object is
     *         {@link Boolean }
     *         
     */
    public Boolean isEMailUsageListCompleteTransmissionIndicator() {
        return eMailUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the eMailUsageListCompleteTransmissionIndicator property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boolean }
     *            
     */
    public void setEMailUsageListCompleteTransmissionIndicator(final Boolean value) {
        eMailUsageListCompleteTransmissionIndicator = value;
    }

}
