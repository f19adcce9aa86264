package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.Incoterms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessPartnerReplicationDeliveryTerms complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationDeliveryTerms", propOrder = {
    "incoterms"
})
public class BusinessPartnerReplicationDeliveryTerms {

    // This is a single optional element. A null incoterms still writes the DeliveryTerms element,
    // just with no children.
    @XmlElement(name = "Incoterms")
    protected Incoterms incoterms;

    /**
     * Gets the value of the incoterms property.
     *
     * @return
     *     possible object is
     *     {@link Incoterms }
     *
     */
    public Incoterms getIncoterms() {
        return incoterms;
    }

    /**
     * Sets the value of the incoterms property.
     *
     * @param value
     *     allowed object is
     *     {@link Incoterms }
     *
     */
    public void setIncoterms(final Incoterms value) {
        this.incoterms = value;
    }

}
