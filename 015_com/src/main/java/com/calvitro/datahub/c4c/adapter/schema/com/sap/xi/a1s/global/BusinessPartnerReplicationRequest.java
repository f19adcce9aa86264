package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.BusinessDocumentMessageHeader;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * BusinessPartnerReplicationRequest complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationRequest">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="MessageHeader" type="{http://sap.com/xi/AP/Common/GDT}BusinessDocumentMessageHeader"/>
 * &lt;element name="BusinessPartnerSUITEReplicateRequestMessage" type="{http://sap.com/xi/SAPGlobal20/Global}BusinessPartnerBulkReplicationRequestBusinessPartner" maxOccurs="unbounded"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationRequest", propOrder = {
        "messageHeader",
        "businessPartnerSUITEReplicateRequestMessage"
})
public class BusinessPartnerReplicationRequest
{

    // The header is mandatory in the schema. Field binding still leaves it null if the input lacks
    // it, and a null header is omitted on output.
    @XmlElement(name = "MessageHeader", required = true)
    protected BusinessDocumentMessageHeader messageHeader;
    // The schema requires at least one entry here, since minOccurs defaults to one. An empty list
    // marshals to no entries, which a schema-validating receiver would reject.
    @XmlElement(name = "BusinessPartnerSUITEReplicateRequestMessage", required = true)
    protected List<BusinessPartnerBulkReplicationRequestBusinessPartner> businessPartnerSUITEReplicateRequestMessage;

    /**
     * Gets the value of the messageHeader property.
     *
     * @return possible object is {@link BusinessDocumentMessageHeader }
     */
    public BusinessDocumentMessageHeader getMessageHeader()
    {
        return messageHeader;
    }

    /**
     * Sets the value of the messageHeader property.
     *
     * @param value allowed object is {@link BusinessDocumentMessageHeader }
     */
    public void setMessageHeader(final BusinessDocumentMessageHeader value)
    {
        this.messageHeader = value;
    }

    /**
     * Gets the value of the businessPartnerSUITEReplicateRequestMessage property. <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the businessPartnerSUITEReplicateRequestMessage property. <p> For example, to add a new item, do as follows:
     * <pre>
     *    getBusinessPartnerSUITEReplicateRequestMessage().add(newItem);
     * </pre>
     * <p><p> Objects of the following type(s) are allowed in the list {@link BusinessPartnerBulkReplicationRequestBusinessPartner }
     */
    public List<BusinessPartnerBulkReplicationRequestBusinessPartner> getBusinessPartnerSUITEReplicateRequestMessage()
    {
        // Lazy creation means this getter never returns null. Adding to the returned list changes
        // what is marshalled, because there is no setter and the list is not copied.
        if (businessPartnerSUITEReplicateRequestMessage == null)
        {
            businessPartnerSUITEReplicateRequestMessage = new ArrayList<BusinessPartnerBulkReplicationRequestBusinessPartner>();
        }
        return this.businessPartnerSUITEReplicateRequestMessage;
    }

}
