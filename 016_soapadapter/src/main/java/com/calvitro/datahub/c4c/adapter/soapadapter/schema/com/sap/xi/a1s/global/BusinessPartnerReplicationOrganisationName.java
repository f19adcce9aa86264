package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.AddressRepresentationCode;
import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.OrganisationNameEncrypted;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Is a data structure that contains the information about an organisation name.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationOrganisationName complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationOrganisationName"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="AddressRepresentationCode" type="{http://sap.com/xi/AP/Common/GDT}AddressRepresentationCode" minOccurs="0"/&gt;
 *         &lt;element name="Name" type="{http://sap.com/xi/AP/Common/GDT}OrganisationNameEncrypted" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="actionCode" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationOrganisationName", propOrder = { "addressRepresentationCode", "name" })
public class BusinessPartnerReplicationOrganisationName {

    // propOrder requires AddressRepresentationCode to precede Name, matching the schema sequence.
    // Both elements are optional, and a null field is omitted when marshalled.
    @XmlElement(name = "AddressRepresentationCode")
    protected AddressRepresentationCode addressRepresentationCode;
    // This holds the same encrypted name type that BusinessPartnerReplicationOrganisation uses for
    // its Name element.
    @XmlElement(name = "Name")
    protected OrganisationNameEncrypted name;
    // When reading, the adapter trims leading and trailing whitespace and collapses inner runs of
    // it to one space. A value read back may therefore differ in spacing from what was set.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the addressRepresentationCode property.
     * 
     * @return
     *         possible object is
     *         {@link AddressRepresentationCode }
     *         
     */
    public AddressRepresentationCode getAddressRepresentationCode() {
        return addressRepresentationCode;
    }

    /**
     * Sets the value of the addressRepresentationCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link AddressRepresentationCode }
     *            
     */
    public void setAddressRepresentationCode(final AddressRepresentationCode value) {
        addressRepresentationCode = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *         possible object is
     *         {@link OrganisationNameEncrypted }
     *         
     */
    public OrganisationNameEncrypted getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is
     *            {@link OrganisationNameEncrypted }
     *            
     */
    public void setName(final OrganisationNameEncrypted value) {
        name = value;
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

}
