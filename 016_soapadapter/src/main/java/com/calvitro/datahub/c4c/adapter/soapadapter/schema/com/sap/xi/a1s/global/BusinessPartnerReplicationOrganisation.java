package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.CompanyLegalFormCode;
import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.OrganisationNameEncrypted;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Is a data structure that contains the information about organization characteristics.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationOrganisation complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationOrganisation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Name" type="{http://sap.com/xi/AP/Common/GDT}OrganisationNameEncrypted" minOccurs="0"/&gt;
 *         &lt;element name="CompanyLegalFormCode" type="{http://sap.com/xi/AP/Common/GDT}CompanyLegalFormCode" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationOrganisation", propOrder = { "name", "companyLegalFormCode" })
public class BusinessPartnerReplicationOrganisation {

    // Both elements are optional, and a null field leaves its element out. Unlike its sibling
    // types, this type has no actionCode attribute.
    @XmlElement(name = "Name")
    protected OrganisationNameEncrypted name;
    // propOrder puts this element after Name, following the schema sequence.
    @XmlElement(name = "CompanyLegalFormCode")
    protected CompanyLegalFormCode companyLegalFormCode;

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
     * Gets the value of the companyLegalFormCode property.
     * 
     * @return
     *         possible object is
     *         {@link CompanyLegalFormCode }
     *         
     */
    public CompanyLegalFormCode getCompanyLegalFormCode() {
        return companyLegalFormCode;
    }

    /**
     * Sets the value of the companyLegalFormCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link CompanyLegalFormCode }
     *            
     */
    public void setCompanyLegalFormCode(final CompanyLegalFormCode value) {
        companyLegalFormCode = value;
    }

}
