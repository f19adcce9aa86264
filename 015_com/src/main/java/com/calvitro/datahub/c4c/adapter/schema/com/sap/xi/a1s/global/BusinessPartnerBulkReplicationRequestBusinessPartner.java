package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessPartnerBulkReplicationRequestBusinessPartner complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerBulkReplicationRequestBusinessPartner", propOrder = {
    "messageHeader",
    "businessPartner"
})
public class BusinessPartnerBulkReplicationRequestBusinessPartner {

    // Both elements are marked required, but the marshaller does not check that. A null field is
    // simply left out of the output unless schema validation is switched on. Fields are bound
    // directly, so propOrder must list these exact field names, and that order is the order the
    // elements are written in.
    @XmlElement(name = "MessageHeader", required = true)
    protected MDGBusinessDocumentBasicMessageHeader messageHeader;
    @XmlElement(name = "BusinessPartner", required = true)
    protected BusinessPartnerReplicationSingleInstance businessPartner;

    /**
     * Gets the value of the messageHeader property.
     *
     * @return
     *     possible object is
     *     {@link MDGBusinessDocumentBasicMessageHeader }
     *
     */
    public MDGBusinessDocumentBasicMessageHeader getMessageHeader() {
        return messageHeader;
    }

    /**
     * Sets the value of the messageHeader property.
     *
     * @param value
     *     allowed object is
     *     {@link MDGBusinessDocumentBasicMessageHeader }
     *
     */
    public void setMessageHeader(final MDGBusinessDocumentBasicMessageHeader value) {
        this.messageHeader = value;
    }

    /**
     * Gets the value of the businessPartner property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationSingleInstance }
     *
     */
    public BusinessPartnerReplicationSingleInstance getBusinessPartner() {
        return businessPartner;
    }

    /**
     * Sets the value of the businessPartner property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationSingleInstance }
     *
     */
    public void setBusinessPartner(final BusinessPartnerReplicationSingleInstance value) {
        this.businessPartner = value;
    }

}
