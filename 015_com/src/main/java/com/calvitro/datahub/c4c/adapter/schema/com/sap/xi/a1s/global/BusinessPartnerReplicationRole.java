package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationRole complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationRole">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RoleCode" type="{http://sap.com/xi/A1S/Global}BusinessPartnerRoleCode"/>
 * &lt;element name="ValidityPeriod" type="{http://sap.com/xi/AP/Common/GDT}CLOSED_DatePeriod" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="actionCode" type="{http://sap.com/xi/XI/Global}ProcessingConditions.ActionCodeContentCode" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationRole", propOrder = {
        "roleCode",
        "validityPeriod"
})
public class BusinessPartnerReplicationRole
{

    // RoleCode is a required schema token. On unmarshal, surrounding whitespace is stripped and
    // inner runs are collapsed, so " a  b " becomes "a b". If absent from the input, roleCode
    // stays null.
    @XmlElement(name = "RoleCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String roleCode;
    // Optional: null when absent, and a null period is not written. Field binding bypasses the
    // setter, so checks added there will not apply to unmarshalled data.
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Incoming attribute values are trimmed and whitespace-collapsed by the adapter. Values
    // assigned in code are written unchanged.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the roleCode property.
     *
     * @return possible object is {@link String }
     */
    public String getRoleCode()
    {
        return roleCode;
    }

    /**
     * Sets the value of the roleCode property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRoleCode(final String value)
    {
        this.roleCode = value;
    }

    /**
     * Gets the value of the validityPeriod property.
     *
     * @return possible object is {@link CLOSEDDatePeriod }
     */
    public CLOSEDDatePeriod getValidityPeriod()
    {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     *
     * @param value allowed object is {@link CLOSEDDatePeriod }
     */
    public void setValidityPeriod(final CLOSEDDatePeriod value)
    {
        this.validityPeriod = value;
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
