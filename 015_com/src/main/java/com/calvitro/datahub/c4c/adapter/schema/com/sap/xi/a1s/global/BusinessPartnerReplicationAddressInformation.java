package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.UUID;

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
 * <p>Java class for BusinessPartnerReplicationAddressInformation complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationAddressInformation", propOrder = {
    "addressUsage",
    "address",
    "uuid",
    "receiverUUID",
    "validityPeriod"
})
public class BusinessPartnerReplicationAddressInformation {

    // Only address is required here. Every other element may be absent and comes back null, or as
    // an empty list for addressUsage. propOrder fixes the output order and must match these field
    // names.
    @XmlElement(name = "AddressUsage")
    protected List<BusinessPartnerReplicationAddressUsage> addressUsage;
    @XmlElement(name = "Address", required = true)
    protected BusinessPartnerReplicationAddress address;
    // The accessors are getUUID and setUUID while the field is uuid. JAXB binds the field, so only
    // the field name has to agree with propOrder.
    @XmlElement(name = "UUID")
    protected UUID uuid;
    @XmlElement(name = "ReceiverUUID")
    protected UUID receiverUUID;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // On unmarshal the adapter trims the attribute and collapses inner whitespace runs to one
    // space, so "  a  b " is read as "a b". Marshalling writes the string unchanged.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // Null omits the attribute. The flag is stored independently of the addressUsage list.
    @XmlAttribute(name = "addressUsageListCompleteTransmissionIndicator")
    protected Boolean addressUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the addressUsage property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addressUsage property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAddressUsage().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationAddressUsage }
     *
     * @return the value of the addressUsage property
     */
    public List<BusinessPartnerReplicationAddressUsage> getAddressUsage() {
        // Never returns null. The list is created on first access and edited in place.
        if (this.addressUsage == null) {
            this.addressUsage = new ArrayList<BusinessPartnerReplicationAddressUsage>();
        }
        return this.addressUsage;
    }

    /**
     * Gets the value of the address property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationAddress }
     *
     */
    public BusinessPartnerReplicationAddress getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationAddress }
     *
     */
    public void setAddress(final BusinessPartnerReplicationAddress value) {
        this.address = value;
    }

    /**
     * Gets the value of the uuid property.
     *
     * @return
     *     possible object is
     *     {@link UUID }
     *
     */
    public UUID getUUID() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     *
     * @param value
     *     allowed object is
     *     {@link UUID }
     *
     */
    public void setUUID(final UUID value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the receiverUUID property.
     *
     * @return
     *     possible object is
     *     {@link UUID }
     *
     */
    public UUID getReceiverUUID() {
        return receiverUUID;
    }

    /**
     * Sets the value of the receiverUUID property.
     *
     * @param value
     *     allowed object is
     *     {@link UUID }
     *
     */
    public void setReceiverUUID(final UUID value) {
        this.receiverUUID = value;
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
     * Gets the value of the addressUsageListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isAddressUsageListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return addressUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the addressUsageListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAddressUsageListCompleteTransmissionIndicator(final Boolean value) {
        this.addressUsageListCompleteTransmissionIndicator = value;
    }

}
