package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.IndustrialSectorCode;
import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.IndustryClassificationSystemCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Is a data structure that contains the information about an industry.
 * 
 * 
 * <p>
 * Java class for BusinessPartnerReplicationIndustrySector complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationIndustrySector"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="IndustryClassificationSystemCode" type="{http://sap.com/xi/AP/Common/GDT}IndustryClassificationSystemCode"/&gt;
 *         &lt;element name="IndustrialSectorCode" type="{http://sap.com/xi/AP/Common/GDT}IndustrialSectorCode"/&gt;
 *         &lt;element name="DefaultIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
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
@XmlType(name = "BusinessPartnerReplicationIndustrySector", propOrder = { "industryClassificationSystemCode", "industrialSectorCode",
        "defaultIndicator" })
public class BusinessPartnerReplicationIndustrySector {

    // Both codes are required by the schema, but the setters accept null. A null code is omitted
    // on marshalling, and the message then fails validation.
    @XmlElement(name = "IndustryClassificationSystemCode", required = true)
    protected IndustryClassificationSystemCode industryClassificationSystemCode;
    // propOrder places this element after IndustryClassificationSystemCode, matching the schema
    // sequence, so both must change together.
    @XmlElement(name = "IndustrialSectorCode", required = true)
    protected IndustrialSectorCode industrialSectorCode;
    // This is a Boolean wrapper, so an absent element (null) stays distinct from an explicit
    // false.
    @XmlElement(name = "DefaultIndicator")
    protected Boolean defaultIndicator;
    // When reading, the adapter trims leading and trailing whitespace and collapses inner runs of
    // it to one space, as the token type requires.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the industryClassificationSystemCode property.
     * 
     * @return
     *         possible object is
     *         {@link IndustryClassificationSystemCode }
     *         
     */
    public IndustryClassificationSystemCode getIndustryClassificationSystemCode() {
        return industryClassificationSystemCode;
    }

    /**
     * Sets the value of the industryClassificationSystemCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link IndustryClassificationSystemCode }
     *            
     */
    public void setIndustryClassificationSystemCode(final IndustryClassificationSystemCode value) {
        industryClassificationSystemCode = value;
    }

    /**
     * Gets the value of the industrialSectorCode property.
     * 
     * @return
     *         possible object is
     *         {@link IndustrialSectorCode }
     *         
     */
    public IndustrialSectorCode getIndustrialSectorCode() {
        return industrialSectorCode;
    }

    /**
     * Sets the value of the industrialSectorCode property.
     * 
     * @param value
     *            allowed object is
     *            {@link IndustrialSectorCode }
     *            
     */
    public void setIndustrialSectorCode(final IndustrialSectorCode value) {
        industrialSectorCode = value;
    }

    /**
     * Gets the value of the defaultIndicator property.
     * 
     * @return
     *         possible object is
     *         {@link Boolean }
     *         
     */
    public Boolean isDefaultIndicator() {
        // Unboxing this into a boolean throws a NullPointerException when the element was absent.
        return defaultIndicator;
    }

    /**
     * Sets the value of the defaultIndicator property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boolean }
     *            
     */
    public void setDefaultIndicator(final Boolean value) {
        defaultIndicator = value;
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
