package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.AddressRepresentationCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.OrganisationNameEncrypted;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationOrganisationName complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationOrganisationName">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="AddressRepresentationCode" type="{http://sap.com/xi/AP/Common/GDT}AddressRepresentationCode" minOccurs="0"/>
 * &lt;element name="Name" type="{http://sap.com/xi/AP/Common/GDT}OrganisationNameEncrypted" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="actionCode" type="{http://sap.com/xi/XI/Global}ProcessingConditions.ActionCodeContentCode" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationOrganisationName", propOrder = {
        "addressRepresentationCode",
        "name"
})
public class BusinessPartnerReplicationOrganisationName
{

    // Both elements are optional, so an instance may carry only the actionCode attribute.
    // propOrder writes AddressRepresentationCode before Name whatever order the fields are
    // declared in.
    @XmlElement(name = "AddressRepresentationCode")
    protected AddressRepresentationCode addressRepresentationCode;
    // Null when absent from the input. A null name is omitted when marshalled, not written as an
    // empty element.
    @XmlElement(name = "Name")
    protected OrganisationNameEncrypted name;
    // The adapter trims and collapses whitespace on unmarshal, so " a  b " reads back as "a b". A
    // string set through the setter is written exactly as given.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the addressRepresentationCode property.
     *
     * @return possible object is {@link AddressRepresentationCode }
     */
    public AddressRepresentationCode getAddressRepresentationCode()
    {
        return addressRepresentationCode;
    }

    /**
     * Sets the value of the addressRepresentationCode property.
     *
     * @param value allowed object is {@link AddressRepresentationCode }
     */
    public void setAddressRepresentationCode(final AddressRepresentationCode value)
    {
        this.addressRepresentationCode = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link OrganisationNameEncrypted }
     */
    public OrganisationNameEncrypted getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link OrganisationNameEncrypted }
     */
    public void setName(final OrganisationNameEncrypted value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return possible object is {@link String }
     */
    public String getActionCode()
    {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value allowed object is {@link String }
     */
    public void setActionCode(final String value)
    {
        this.actionCode = value;
    }

}
