package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.SalutationText;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationCommon complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationCommon", propOrder = {
    "validityPeriod",
    "releasedIndicator",
    "blockedIndicator",
    "deletedIndicator",
    "salutationText",
    "contactAllowedCode",
    "person",
    "organisation"
})
public class BusinessPartnerReplicationCommon {

    // All elements here are optional and bound directly to the fields. propOrder fixes their
    // output order and must list the field names exactly.
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // The three indicators are Boolean so that null, meaning the element was absent, can be told
    // apart from false.
    @XmlElement(name = "ReleasedIndicator")
    protected Boolean releasedIndicator;
    @XmlElement(name = "BlockedIndicator")
    protected Boolean blockedIndicator;
    @XmlElement(name = "DeletedIndicator")
    protected Boolean deletedIndicator;
    @XmlElement(name = "SalutationText")
    protected SalutationText salutationText;
    // Read values are whitespace-collapsed, so "  a  b " becomes "a b". The token schema type only
    // affects the schema JAXB describes; this class stores any string, with no check on set.
    @XmlElement(name = "ContactAllowedCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String contactAllowedCode;
    // person and organisation are independent fields. Both, either or neither may be set, and
    // nothing here enforces a choice.
    @XmlElement(name = "Person")
    protected BusinessPartnerReplicationPerson person;
    @XmlElement(name = "Organisation")
    protected BusinessPartnerReplicationOrganisation organisation;
    // actionCode is an attribute with the same whitespace collapsing on read. Null omits it.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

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
     * Gets the value of the releasedIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isReleasedIndicator() {
        // Null when the element was absent; test before unboxing.
        return releasedIndicator;
    }

    /**
     * Sets the value of the releasedIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setReleasedIndicator(final Boolean value) {
        this.releasedIndicator = value;
    }

    /**
     * Gets the value of the blockedIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isBlockedIndicator() {
        // Null when the element was absent; test before unboxing.
        return blockedIndicator;
    }

    /**
     * Sets the value of the blockedIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setBlockedIndicator(final Boolean value) {
        this.blockedIndicator = value;
    }

    /**
     * Gets the value of the deletedIndicator property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isDeletedIndicator() {
        // Null when the element was absent; test before unboxing.
        return deletedIndicator;
    }

    /**
     * Sets the value of the deletedIndicator property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setDeletedIndicator(final Boolean value) {
        this.deletedIndicator = value;
    }

    /**
     * Gets the value of the salutationText property.
     *
     * @return
     *     possible object is
     *     {@link SalutationText }
     *
     */
    public SalutationText getSalutationText() {
        return salutationText;
    }

    /**
     * Sets the value of the salutationText property.
     *
     * @param value
     *     allowed object is
     *     {@link SalutationText }
     *
     */
    public void setSalutationText(final SalutationText value) {
        this.salutationText = value;
    }

    /**
     * Gets the value of the contactAllowedCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContactAllowedCode() {
        return contactAllowedCode;
    }

    /**
     * Sets the value of the contactAllowedCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContactAllowedCode(final String value) {
        // The value is stored as given; collapsing happens only when reading XML.
        this.contactAllowedCode = value;
    }

    /**
     * Gets the value of the person property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationPerson }
     *
     */
    public BusinessPartnerReplicationPerson getPerson() {
        return person;
    }

    /**
     * Sets the value of the person property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationPerson }
     *
     */
    public void setPerson(final BusinessPartnerReplicationPerson value) {
        this.person = value;
    }

    /**
     * Gets the value of the organisation property.
     *
     * @return
     *     possible object is
     *     {@link BusinessPartnerReplicationOrganisation }
     *
     */
    public BusinessPartnerReplicationOrganisation getOrganisation() {
        return organisation;
    }

    /**
     * Sets the value of the organisation property.
     *
     * @param value
     *     allowed object is
     *     {@link BusinessPartnerReplicationOrganisation }
     *
     */
    public void setOrganisation(final BusinessPartnerReplicationOrganisation value) {
        this.organisation = value;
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
