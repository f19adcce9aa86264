package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.EmailURI;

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
 * <p>Java class for BusinessPartnerReplicationEmail complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationEmail", propOrder = {
    "uri",
    "usageDeniedIndicator",
    "validityPeriod",
    "emailUsage"
})
public class BusinessPartnerReplicationEmail {

    // uri is required, but a null value is not rejected on marshal; the URI element is just left
    // out.
    @XmlElement(name = "URI", required = true)
    protected EmailURI uri;
    @XmlElement(name = "UsageDeniedIndicator")
    protected Boolean usageDeniedIndicator;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Null until read or unmarshalled. Empty and null both marshal as no EmailUsage elements.
    @XmlElement(name = "EmailUsage")
    protected List<BusinessPartnerReplicationEmailUsage> emailUsage;
    // The attribute value is whitespace-collapsed on read; null omits it.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // The attribute name uses the "eMail" spelling while the list field uses "email". XML names
    // are case-sensitive, so keep it exactly as written. The flag is independent of the emailUsage
    // list, and null omits it.
    @XmlAttribute(name = "eMailUsageListCompleteTransmissionIndicator")
    protected Boolean eMailUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the uri property.
     *
     * @return
     *     possible object is
     *     {@link EmailURI }
     *
     */
    public EmailURI getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     *
     * @param value
     *     allowed object is
     *     {@link EmailURI }
     *
     */
    public void setURI(final EmailURI value) {
        this.uri = value;
    }

    /**
     * Gets the value of the usageDeniedIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isUsageDeniedIndicator() {
        // Null when the element was absent, which is distinct from false.
        return usageDeniedIndicator;
    }

    /**
     * Sets the value of the usageDeniedIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setUsageDeniedIndicator(final Boolean value) {
        this.usageDeniedIndicator = value;
    }

    /**
     * Gets the value of the validityPeriod property.
     *
     * @return
     *     possible object is
     *     {@link CLOSEDDatePeriod }
     *
     */
    public CLOSEDDatePeriod getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     *
     * @param value
     *     allowed object is
     *     {@link CLOSEDDatePeriod }
     *
     */
    public void setValidityPeriod(final CLOSEDDatePeriod value) {
        this.validityPeriod = value;
    }

    /**
     * Gets the value of the emailUsage property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emailUsage property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEmailUsage().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationEmailUsage }
     *
     * @return the value of the emailUsage property
     */
    public List<BusinessPartnerReplicationEmailUsage> getEmailUsage() {
        // Never returns null. Edits to the returned list go straight into this object.
        if (this.emailUsage == null) {
            this.emailUsage = new ArrayList<BusinessPartnerReplicationEmailUsage>();
        }
        return this.emailUsage;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setActionCode(final String value) {
        this.actionCode = value;
    }

    /**
     * Gets the value of the eMailUsageListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isEMailUsageListCompleteTransmissionIndicator() {
        // May be null; check before unboxing.
        return eMailUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the eMailUsageListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setEMailUsageListCompleteTransmissionIndicator(final Boolean value) {
        this.eMailUsageListCompleteTransmissionIndicator = value;
    }

}
