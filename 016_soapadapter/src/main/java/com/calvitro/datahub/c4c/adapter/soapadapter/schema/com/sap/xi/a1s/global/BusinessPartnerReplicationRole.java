package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Is a data structure that contains the information about a business partner role.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationRole complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationRole"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RoleCode"&gt;
 *           &lt;simpleType&gt;
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token"&gt;
 *             &lt;/restriction&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="ValidityPeriod" type="{http://sap.com/xi/AP/Common/GDT}CLOSED_DatePeriod" minOccurs="0"/&gt;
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
@XmlType(name = "BusinessPartnerReplicationRole", propOrder = { "roleCode", "validityPeriod" })
public class BusinessPartnerReplicationRole {

    // RoleCode is required and bound as a token. When reading, the adapter trims and collapses
    // whitespace. A null value is not rejected here; it is omitted on marshalling and fails
    // validation.
    @XmlElement(name = "RoleCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String roleCode;
    // This element is optional, and a null value leaves it out of the message.
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // When reading, the adapter trims leading and trailing whitespace and collapses inner runs of
    // it to one space. A null value omits the attribute entirely.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the roleCode property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getRoleCode() {
        return roleCode;
    }

    /**
     * Sets the value of the roleCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setRoleCode(final String value) {
        roleCode = value;
    }

    /**
     * Gets the value of the validityPeriod property.
     * 
     * @return
     *         possible object is
     *         {@link CLOSEDDatePeriod }
     *         
     */
    public CLOSEDDatePeriod getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     * 
     * @param value
     *            allowed object is
     *            {@link CLOSEDDatePeriod }
     *            
     */
    public void setValidityPeriod(final CLOSEDDatePeriod value) {
        validityPeriod = value;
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
