package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessPartnerReplicationCustomer complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationCustomer", propOrder = {
    "marketingAttributes",
    "salesArrangement"
})
public class BusinessPartnerReplicationCustomer {

    // Both elements are optional. propOrder writes marketingAttributes before salesArrangement and
    // must match these field names.
    @XmlElement(name = "MarketingAttributes")
    protected BusinessPartnerReplicationMarketingAttributes marketingAttributes;
    // Null until first read. An empty list writes no SalesArrangement elements, the same as null.
    @XmlElement(name = "SalesArrangement")
    protected List<BusinessPartnerReplicationSalesArrangement> salesArrangement;
    // This attribute is stored apart from the list. Setting it leaves the list untouched, and null
    // omits it.
    @XmlAttribute(name = "salesArrangementListCompleteTransmissionIndicator")
    protected Boolean salesArrangementListCompleteTransmissionIndicator;

    /**
     * Gets the value of the marketingAttributes property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationMarketingAttributes }
     *
     */
    public BusinessPartnerReplicationMarketingAttributes getMarketingAttributes() {
        return marketingAttributes;
    }

    /**
     * Sets the value of the marketingAttributes property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationMarketingAttributes }
     *
     */
    public void setMarketingAttributes(final BusinessPartnerReplicationMarketingAttributes value) {
        this.marketingAttributes = value;
    }

    /**
     * Gets the value of the salesArrangement property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the salesArrangement property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSalesArrangement().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationSalesArrangement }
     *
     * @return the value of the salesArrangement property
     */
    public List<BusinessPartnerReplicationSalesArrangement> getSalesArrangement() {
        // Creates the list on first call, so the getter never returns null. Add to it in place,
        // since there is no setter.
        if (this.salesArrangement == null) {
            this.salesArrangement = new ArrayList<BusinessPartnerReplicationSalesArrangement>();
        }
        return this.salesArrangement;
    }

    /**
     * Gets the value of the salesArrangementListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isSalesArrangementListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return salesArrangementListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the salesArrangementListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setSalesArrangementListCompleteTransmissionIndicator(final Boolean value) {
        this.salesArrangementListCompleteTransmissionIndicator = value;
    }

}
