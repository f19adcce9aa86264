package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessPartnerReplicationAddress complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationAddress", propOrder = {
    "communicationPreference",
    "email",
    "facsimile",
    "organisationName",
    "postalAddress",
    "telephone",
    "web"
})
public class BusinessPartnerReplicationAddress {

    // JAXB binds each field directly, so unmarshalling bypasses the getters and setters below.
    // propOrder must name these fields exactly; renaming one without updating it makes JAXB
    // context creation fail.
    @XmlElement(name = "CommunicationPreference")
    protected BusinessPartnerReplicationCommunicationPreference communicationPreference;
    // Each list stays null until it is read through its getter or filled by unmarshalling. A null
    // list and an empty one both marshal as no elements at all, so the two cannot be told apart in
    // the XML.
    @XmlElement(name = "Email")
    protected List<BusinessPartnerReplicationEmail> email;
    @XmlElement(name = "Facsimile")
    protected List<BusinessPartnerReplicationFacsimile> facsimile;
    @XmlElement(name = "OrganisationName")
    protected List<BusinessPartnerReplicationOrganisationName> organisationName;
    @XmlElement(name = "PostalAddress")
    protected List<BusinessPartnerReplicationPostalAddress> postalAddress;
    @XmlElement(name = "Telephone")
    protected List<BusinessPartnerReplicationTelephone> telephone;
    @XmlElement(name = "Web")
    protected List<BusinessPartnerReplicationWeb> web;
    // These six flags are XML attributes on this element, stored apart from the lists they are
    // named after. Setting one never changes its list, and a flag set on an empty list is still
    // written. A null flag means the attribute is omitted, which is not the same as false.
    @XmlAttribute(name = "emailListCompleteTransmissionIndicator")
    protected Boolean emailListCompleteTransmissionIndicator;
    @XmlAttribute(name = "facsimileListCompleteTransmissionIndicator")
    protected Boolean facsimileListCompleteTransmissionIndicator;
    @XmlAttribute(name = "postalAddressListCompleteTransmissionIndicator")
    protected Boolean postalAddressListCompleteTransmissionIndicator;
    @XmlAttribute(name = "telephoneListCompleteTransmissionIndicator")
    protected Boolean telephoneListCompleteTransmissionIndicator;
    @XmlAttribute(name = "webListCompleteTransmissionIndicator")
    protected Boolean webListCompleteTransmissionIndicator;
    @XmlAttribute(name = "organisationNameListCompleteTransmissionIndicator")
    protected Boolean organisationNameListCompleteTransmissionIndicator;

    /**
     * Gets the value of the communicationPreference property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationCommunicationPreference }
     *
     */
    public BusinessPartnerReplicationCommunicationPreference getCommunicationPreference() {
        return communicationPreference;
    }

    /**
     * Sets the value of the communicationPreference property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationCommunicationPreference }
     *
     */
    public void setCommunicationPreference(final BusinessPartnerReplicationCommunicationPreference value) {
        this.communicationPreference = value;
    }

    /**
     * Gets the value of the email property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the email property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEmail().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationEmail }
     *
     * @return the value of the email property
     */
    public List<BusinessPartnerReplicationEmail> getEmail() {
        // Creating the list on first read means the getter never returns null. Since there is no
        // setter, callers add to and remove from the returned list in place.
        if (this.email == null) {
            this.email = new ArrayList<BusinessPartnerReplicationEmail>();
        }
        return this.email;
    }

    /**
     * Gets the value of the facsimile property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the facsimile property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFacsimile().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationFacsimile }
     *
     * @return the value of the facsimile property
     */
    public List<BusinessPartnerReplicationFacsimile> getFacsimile() {
        // Same rule as getEmail: never null, and the returned list is the stored one.
        if (this.facsimile == null) {
            this.facsimile = new ArrayList<BusinessPartnerReplicationFacsimile>();
        }
        return this.facsimile;
    }

    /**
     * Gets the value of the organisationName property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the organisationName property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOrganisationName().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationOrganisationName }
     *
     * @return the value of the organisationName property
     */
    public List<BusinessPartnerReplicationOrganisationName> getOrganisationName() {
        // Same rule as getEmail: never null, and the returned list is the stored one.
        if (this.organisationName == null) {
            this.organisationName = new ArrayList<BusinessPartnerReplicationOrganisationName>();
        }
        return this.organisationName;
    }

    /**
     * Gets the value of the postalAddress property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the postalAddress property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPostalAddress().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationPostalAddress }
     *
     * @return the value of the postalAddress property
     */
    public List<BusinessPartnerReplicationPostalAddress> getPostalAddress() {
        // Same rule as getEmail: never null, and the returned list is the stored one.
        if (this.postalAddress == null) {
            this.postalAddress = new ArrayList<BusinessPartnerReplicationPostalAddress>();
        }
        return this.postalAddress;
    }

    /**
     * Gets the value of the telephone property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the telephone property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTelephone().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationTelephone }
     *
     * @return the value of the telephone property
     */
    public List<BusinessPartnerReplicationTelephone> getTelephone() {
        // Same rule as getEmail: never null, and the returned list is the stored one.
        if (this.telephone == null) {
            this.telephone = new ArrayList<BusinessPartnerReplicationTelephone>();
        }
        return this.telephone;
    }

    /**
     * Gets the value of the web property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the web property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getWeb().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessPartnerReplicationWeb }
     *
     * @return the value of the web property
     */
    public List<BusinessPartnerReplicationWeb> getWeb() {
        // Same rule as getEmail: never null, and the returned list is the stored one.
        if (this.web == null) {
            this.web = new ArrayList<BusinessPartnerReplicationWeb>();
        }
        return this.web;
    }

    /**
     * Gets the value of the emailListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isEmailListCompleteTransmissionIndicator() {
        // Returns the wrapper, which is null when the attribute was absent. Unboxing it straight
        // into a boolean throws NullPointerException.
        return emailListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the emailListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setEmailListCompleteTransmissionIndicator(final Boolean value) {
        // Passing null removes the attribute from the next marshalled output.
        this.emailListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the facsimileListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isFacsimileListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return facsimileListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the facsimileListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setFacsimileListCompleteTransmissionIndicator(final Boolean value) {
        this.facsimileListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the postalAddressListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isPostalAddressListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return postalAddressListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the postalAddressListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setPostalAddressListCompleteTransmissionIndicator(final Boolean value) {
        this.postalAddressListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the telephoneListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isTelephoneListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return telephoneListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the telephoneListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setTelephoneListCompleteTransmissionIndicator(final Boolean value) {
        this.telephoneListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the webListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isWebListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return webListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the webListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setWebListCompleteTransmissionIndicator(final Boolean value) {
        this.webListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the organisationNameListCompleteTransmissionIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isOrganisationNameListCompleteTransmissionIndicator() {
        // Null when the attribute was absent; check before unboxing.
        return organisationNameListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the organisationNameListCompleteTransmissionIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setOrganisationNameListCompleteTransmissionIndicator(final Boolean value) {
        this.organisationNameListCompleteTransmissionIndicator = value;
    }

}
