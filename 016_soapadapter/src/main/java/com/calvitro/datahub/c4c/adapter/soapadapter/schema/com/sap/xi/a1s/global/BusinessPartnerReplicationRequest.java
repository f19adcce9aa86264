package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.BusinessDocumentMessageHeader;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Is a data structure that contains the BusinessPartnerReplicationRequest information for a business partner to be replicated.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationRequest complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MessageHeader" type="{http://sap.com/xi/AP/Common/GDT}BusinessDocumentMessageHeader"/&gt;
 *         &lt;element name="BusinessPartnerSUITEReplicateRequestMessage" type="{http://sap.com/xi/A1S/Global}BusinessPartnerBulkReplicationRequestBusinessPartner" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationRequest", propOrder = { "messageHeader", "businessPartnerSUITEReplicateRequestMessage" })
public class BusinessPartnerReplicationRequest {

    // The header is required by the schema, but the setter accepts null. A null header is omitted
    // on marshalling, and the message then fails validation.
    @XmlElement(name = "MessageHeader", required = true)
    protected BusinessDocumentMessageHeader messageHeader;
    // The schema gives no minOccurs here, so at least one partner entry is expected. An empty list
    // marshals no elements and breaks that rule.
    @XmlElement(name = "BusinessPartnerSUITEReplicateRequestMessage", required = true)
    protected List<BusinessPartnerBulkReplicationRequestBusinessPartner> businessPartnerSUITEReplicateRequestMessage;

    /**
     * Gets the value of the messageHeader property.
     * 
     * @return
     *         possible object is
     *         {@link BusinessDocumentMessageHeader }
     *         
     */
    public BusinessDocumentMessageHeader getMessageHeader() {
        return messageHeader;
    }

    /**
     * Sets the value of the messageHeader property.
     * 
     * @param value
     *            allowed object is
     *            {@link BusinessDocumentMessageHeader }
     *            
     */
    public void setMessageHeader(final BusinessDocumentMessageHeader value) {
        messageHeader = value;
    }

    /**
     * Gets the value of the businessPartnerSUITEReplicateRequestMessage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the businessPartnerSUITEReplicateRequestMessage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getBusinessPartnerSUITEReplicateRequestMessage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerBulkReplicationRequestBusinessPartner }
     *  
     */
    public List<BusinessPartnerBulkReplicationRequestBusinessPartner> getBusinessPartnerSUITEReplicateRequestMessage() {
        // The list is created on first call, so this getter never returns null. Partners are added
        // to the returned list, because there is no setter.
        if (businessPartnerSUITEReplicateRequestMessage == null) {
            businessPartnerSUITEReplicateRequestMessage = new ArrayList<BusinessPartnerBulkReplicationRequestBusinessPartner>();
        }
        return businessPartnerSUITEReplicateRequestMessage;
    }

}
