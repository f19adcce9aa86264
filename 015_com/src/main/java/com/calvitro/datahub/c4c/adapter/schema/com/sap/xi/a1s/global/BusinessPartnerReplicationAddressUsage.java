package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.AddressUsageCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationAddressUsage complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationAddressUsage", propOrder = {
    "addressUsageCode",
    "validityPeriod",
    "defaultIndicator"
})
public class BusinessPartnerReplicationAddressUsage {

    // addressUsageCode is the only required element. Marshalling with it null does not fail, but
    // writes no AddressUsageCode element.
    @XmlElement(name = "AddressUsageCode", required = true)
    protected AddressUsageCode addressUsageCode;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Boolean rather than boolean, so that an absent element (null) stays distinct from an
    // explicit false.
    @XmlElement(name = "DefaultIndicator")
    protected Boolean defaultIndicator;
    // Whitespace in the attribute is collapsed when read, so "  x  y " becomes "x y". Values set
    // from Java are written as given.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the addressUsageCode property.
     *
     * @return
     *     possible object is
     *     {@link AddressUsageCode }
     *
     */
    public AddressUsageCode getAddressUsageCode() {
        return addressUsageCode;
    }

    /**
     * Sets the value of the addressUsageCode property.
     *
     * @param value
     *     allowed object is
     *     {@link AddressUsageCode }
     *
     */
    public void setAddressUsageCode(final AddressUsageCode value) {
        this.addressUsageCode = value;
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
     * Gets the value of the defaultIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isDefaultIndicator() {
        // May return null; callers that unbox must check first.
        return defaultIndicator;
    }

    /**
     * Sets the value of the defaultIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setDefaultIndicator(final Boolean value) {
        this.defaultIndicator = value;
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

}
