package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.IndustrialSectorCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.IndustryClassificationSystemCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * sap.com/xi/A1S/Global:BusinessPartnerReplicationIndustrySector complex type. <p> The following schema fragment specifies the expected content contained within this class. <p>
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationIndustrySector">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="IndustryClassificationSystemCode" type="{http://sap.com/xi/AP/Common/GDT}IndustryClassificationSystemCode"/>
 * &lt;element name="IndustrialSectorCode" type="{http://sap.com/xi/AP/Common/GDT}IndustrialSectorCode"/>
 * &lt;element name="DefaultIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="actionCode" type="{http://sap.com/xi/XI/Global}ProcessingConditions.ActionCodeContentCode" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationIndustrySector", propOrder = {
        "industryClassificationSystemCode",
        "industrialSectorCode",
        "defaultIndicator"
})
public class BusinessPartnerReplicationIndustrySector
{

    // Both codes are required by the schema. Because fields are bound directly, a message missing
    // either one still unmarshals with that field null, and a null code is omitted on output.
    @XmlElement(name = "IndustryClassificationSystemCode", required = true)
    protected IndustryClassificationSystemCode industryClassificationSystemCode;
    @XmlElement(name = "IndustrialSectorCode", required = true)
    protected IndustrialSectorCode industrialSectorCode;
    // Optional Boolean: null means the element is absent and nothing is written. Unboxing the
    // getter result without a null check can throw NullPointerException.
    @XmlElement(name = "DefaultIndicator")
    protected Boolean defaultIndicator;
    // Unmarshalled values are trimmed and whitespace-collapsed, so "  a  b " arrives as "a b".
    // Values set in code are written unchanged.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the industryClassificationSystemCode property.
     *
     * @return possible object is {@link IndustryClassificationSystemCode }
     */
    public IndustryClassificationSystemCode getIndustryClassificationSystemCode()
    {
        return industryClassificationSystemCode;
    }

    /**
     * Sets the value of the industryClassificationSystemCode property.
     *
     * @param value allowed object is {@link IndustryClassificationSystemCode }
     */
    public void setIndustryClassificationSystemCode(final IndustryClassificationSystemCode value)
    {
        this.industryClassificationSystemCode = value;
    }

    /**
     * Gets the value of the industrialSectorCode property.
     *
     * @return possible object is {@link IndustrialSectorCode }
     */
    public IndustrialSectorCode getIndustrialSectorCode()
    {
        return industrialSectorCode;
    }

    /**
     * Sets the value of the industrialSectorCode property.
     *
     * @param value allowed object is {@link IndustrialSectorCode }
     */
    public void setIndustrialSectorCode(final IndustrialSectorCode value)
    {
        this.industrialSectorCode = value;
    }

    /**
     * Gets the value of the defaultIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isDefaultIndicator()
    {
        // Returns null, not false, when DefaultIndicator was absent from the message.
        return defaultIndicator;
    }

    /**
     * Sets the value of the defaultIndicator property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setDefaultIndicator(final Boolean value)
    {
        this.defaultIndicator = value;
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
