package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.EncryptedPhoneNumber;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationFacsimile complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationFacsimile">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="Number" type="{http://sap.com/xi/AP/Common/GDT}EncryptedPhoneNumber"/>
 * &lt;element name="FormattedNumberDescription" type="{http://sap.com/xi/AP/Common/GDT}ShortDescription" minOccurs="0"/>
 * &lt;element name="UsageDeniedIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 * &lt;element name="ValidityPeriod" type="{http://sap.com/xi/AP/Common/GDT}CLOSED_DatePeriod" minOccurs="0"/>
 * &lt;element name="FacsimileUsage" type="{http://sap.com/xi/A1S/Global}BusinessPartnerReplicationFacsimileUsage" maxOccurs="unbounded" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="actionCode" type="{http://sap.com/xi/XI/Global}ProcessingConditions.ActionCodeContentCode" />
 * &lt;attribute name="facsimileUsageListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationFacsimile", propOrder = {
        "number",
        "formattedNumberDescription",
        "usageDeniedIndicator",
        "validityPeriod",
        "facsimileUsage"
})
public class BusinessPartnerReplicationFacsimile
{

    // Fields are bound directly, so logic added to the accessors will not run during
    // unmarshalling. Number is the only mandatory element, yet a message lacking it still
    // unmarshals with number left null.
    @XmlElement(name = "Number", required = true)
    protected EncryptedPhoneNumber number;
    @XmlElement(name = "FormattedNumberDescription")
    protected String formattedNumberDescription;
    // This is a Boolean wrapper, not a primitive: null means the element was absent. Code that
    // unboxes the getter result to boolean throws NullPointerException in that case.
    @XmlElement(name = "UsageDeniedIndicator")
    protected Boolean usageDeniedIndicator;
    @XmlElement(name = "ValidityPeriod")
    protected CLOSEDDatePeriod validityPeriod;
    // Elements are written in propOrder sequence, matching the schema sequence, not in field
    // declaration order. Every name in propOrder must match a field name, or creating the JAXB
    // context fails.
    @XmlElement(name = "FacsimileUsage")
    protected List<BusinessPartnerReplicationFacsimileUsage> facsimileUsage;
    // Incoming values are trimmed and whitespace-collapsed, so " a  b" reads as "a b". Values set
    // in code are written as given.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // Null leaves the attribute out of the output entirely, which differs from writing false.
    @XmlAttribute(name = "facsimileUsageListCompleteTransmissionIndicator")
    protected Boolean facsimileUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the number property.
     *
     * @return possible object is {@link EncryptedPhoneNumber }
     */
    public EncryptedPhoneNumber getNumber()
    {
        return number;
    }

    /**
     * Sets the value of the number property.
     *
     * @param value allowed object is {@link EncryptedPhoneNumber }
     */
    public void setNumber(final EncryptedPhoneNumber value)
    {
        this.number = value;
    }

    /**
     * Gets the value of the formattedNumberDescription property.
     *
     * @return possible object is {@link String }
     */
    public String getFormattedNumberDescription()
    {
        return formattedNumberDescription;
    }

    /**
     * Sets the value of the formattedNumberDescription property.
     *
     * @param value allowed object is {@link String }
     */
    public void setFormattedNumberDescription(final String value)
    {
        this.formattedNumberDescription = value;
    }

    /**
     * Gets the value of the usageDeniedIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isUsageDeniedIndicator()
    {
        return usageDeniedIndicator;
    }

    /**
     * Sets the value of the usageDeniedIndicator property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setUsageDeniedIndicator(final Boolean value)
    {
        this.usageDeniedIndicator = value;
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
     * Gets the value of the facsimileUsage property. <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
     * facsimileUsage property. <p> For example, to add a new item, do as follows:
     * <pre>
     *    getFacsimileUsage().add(newItem);
     * </pre>
     * <p><p> Objects of the following type(s) are allowed in the list {@link BusinessPartnerReplicationFacsimileUsage }
     */
    public List<BusinessPartnerReplicationFacsimileUsage> getFacsimileUsage()
    {
        // The getter never returns null. If the element was absent, the first call creates an
        // empty list. An empty list marshals to no FacsimileUsage elements, just as null does.
        if (facsimileUsage == null)
        {
            facsimileUsage = new ArrayList<BusinessPartnerReplicationFacsimileUsage>();
        }
        return this.facsimileUsage;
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

    /**
     * Gets the value of the facsimileUsageListCompleteTransmissionIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isFacsimileUsageListCompleteTransmissionIndicator()
    {
        return facsimileUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the facsimileUsageListCompleteTransmissionIndicator property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setFacsimileUsageListCompleteTransmissionIndicator(final Boolean value)
    {
        this.facsimileUsageListCompleteTransmissionIndicator = value;
    }

}
