package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.EncryptedPhoneNumber;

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
 * Is a data structure that contains the information about a BP facsimile.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationFacsimile complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationFacsimile"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Number" type="{http://sap.com/xi/AP/Common/GDT}EncryptedPhoneNumber"/&gt;
 *         &lt;element name="FormattedNumberDescription" type="{http://sap.com/xi/AP/Common/GDT}Description" minOccurs="0"/&gt;
 *         &lt;element name="UsageDeniedIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="ValidityPeriod" type="{http://sap.com/xi/AP/Common/GDT}CLOSED_DatePeriod" minOccurs="0"/&gt;
 *         &lt;element name="FacsimileUsage" type="{http://sap.com/xi/A1S/Global}BusinessPartnerReplicationFacsimileUsage" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="actionCode" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *       &lt;attribute name="facsimileUsageListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationFacsimile", propOrder = { "number", "formattedNumberDescription", "usageDeniedIndicator",
        "validityPeriod", "facsimileUsage" })
public class BusinessPartnerReplicationFacsimile {

    // propOrder fixes these five elements in schema sequence order, and only Number is required. A
    // null number is not rejected here. It is left out when marshalled, and the schema then
    // rejects the message.
    @XmlElement(name = "Number", required = true)
    protected EncryptedPhoneNumber number;
    // There is no collapsing adapter on this String, so whitespace is kept exactly as received,
    // unlike actionCode.
    @XmlElement(name = "FormattedNumberDescription")
    protected String formattedNumberDescription;
    // This is a Boolean wrapper so that an absent element (null) is not confused with an explicit
    // false.
    @XmlElement(name = "UsageDeniedIndicator")
    protected Boolean usageDeniedIndicator;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Field access is in use, so JAXB fills this list directly during unmarshalling. Code should
    // read it through the getter, which never yields null.
    @XmlElement(name = "FacsimileUsage")
    protected List<BusinessPartnerReplicationFacsimileUsage> facsimileUsage;
    // When reading, the adapter trims leading and trailing whitespace and collapses inner runs of
    // it to one space, as the token type requires.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // A null value omits the attribute entirely, which is distinct from sending false.
    @XmlAttribute(name = "facsimileUsageListCompleteTransmissionIndicator")
    protected Boolean facsimileUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the number property.
     * 
     * @return
     *         possible object is
     *         {@link EncryptedPhoneNumber }
     *         
     */
    public EncryptedPhoneNumber getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value
     *            allowed object is
     *            {@link EncryptedPhoneNumber }
     *            
     */
    public void setNumber(final EncryptedPhoneNumber value) {
        number = value;
    }

    /**
     * Gets the value of the formattedNumberDescription property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getFormattedNumberDescription() {
        return formattedNumberDescription;
    }

    /**
     * Sets the value of the formattedNumberDescription property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setFormattedNumberDescription(final String value) {
        formattedNumberDescription = value;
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
        // Unboxing this into a boolean throws a NullPointerException when the element was absent.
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
     * Gets the value of the facsimileUsage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the facsimileUsage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getFacsimileUsage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationFacsimileUsage }
     *  
     */
    public List<BusinessPartnerReplicationFacsimileUsage> getFacsimileUsage() {
        // The list is created on first call, so this getter never returns null. An empty list
        // writes no FacsimileUsage elements, which the schema permits because minOccurs is zero.
        if (facsimileUsage == null) {
            facsimileUsage = new ArrayList<BusinessPartnerReplicationFacsimileUsage>();
        }
        return facsimileUsage;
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
     * Gets the value of the facsimileUsageListCompleteTransmissionIndicator property.
     * 
     * @return
     *         possible object is
     *         {@link Boolean }
     *         
     */
    public Boolean isFacsimileUsageListCompleteTransmissionIndicator() {
        return facsimileUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the facsimileUsageListCompleteTransmissionIndicator property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boolean }
     *            
     */
    public void setFacsimileUsageListCompleteTransmissionIndicator(final Boolean value) {
        facsimileUsageListCompleteTransmissionIndicator = value;
    }

}
