package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CompanyLegalFormCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.OrganisationNameEncrypted;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationOrganisation complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationOrganisation">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="Name" type="{http://sap.com/xi/AP/Common/GDT}OrganisationNameEncrypted" minOccurs="0"/>
 * &lt;element name="CompanyLegalFormCode" type="{http://sap.com/xi/AP/Common/GDT}CompanyLegalFormCode" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationOrganisation", propOrder = {
        "name",
        "companyLegalFormCode"
})
public class BusinessPartnerReplicationOrganisation
{

    // Both elements are optional, so an instance with both fields null marshals to an empty
    // element. This type has no actionCode attribute, unlike its sibling types.
    @XmlElement(name = "Name")
    protected OrganisationNameEncrypted name;
    // Fields are bound directly by JAXB, so the accessors below are not called during marshalling
    // or unmarshalling.
    @XmlElement(name = "CompanyLegalFormCode")
    protected CompanyLegalFormCode companyLegalFormCode;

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
     * Gets the value of the companyLegalFormCode property.
     *
     * @return possible object is {@link CompanyLegalFormCode }
     */
    public CompanyLegalFormCode getCompanyLegalFormCode()
    {
        return companyLegalFormCode;
    }

    /**
     * Sets the value of the companyLegalFormCode property.
     *
     * @param value allowed object is {@link CompanyLegalFormCode }
     */
    public void setCompanyLegalFormCode(final CompanyLegalFormCode value)
    {
        this.companyLegalFormCode = value;
    }

}
