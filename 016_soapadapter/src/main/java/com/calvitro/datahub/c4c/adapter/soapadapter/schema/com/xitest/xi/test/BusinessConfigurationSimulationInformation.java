package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.xitest.xi.test;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 *         				Contains all attributes necessary for enabling business configuration simulation.
 *       		
 * 
 * <p>Java class for BusinessConfigurationSimulationInformation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BusinessConfigurationSimulationInformation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TestDataContainerName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="VariantID" type="{http://www.w3.org/2001/XMLSchema}token"/&gt;
 *         &lt;element name="ParameterName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessConfigurationSimulationInformation", propOrder =
        {
                "testDataContainerName", "variantID", "parameterName"
        })
public class BusinessConfigurationSimulationInformation
{

    // Declared as xs:string, so the text is kept exactly as read, including surrounding
    // whitespace. Required is not enforced unless a schema is set on the unmarshaller or
    // marshaller.
    @XmlElement(name = "TestDataContainerName", required = true)
    protected String testDataContainerName;
    // As xs:token, the adapter collapses whitespace on unmarshal. For example, "\n  V1\t 02 " is
    // read as "V1 02".
    @XmlElement(name = "VariantID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String variantID;
    // Kept verbatim like TestDataContainerName. Unlike VariantID, no whitespace handling applies.
    @XmlElement(name = "ParameterName", required = true)
    protected String parameterName;

    /**
     * Gets the value of the testDataContainerName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTestDataContainerName()
    {
        return testDataContainerName;
    }

    /**
     * Sets the value of the testDataContainerName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTestDataContainerName(final String value)
    {
        this.testDataContainerName = value;
    }

    /**
     * Gets the value of the variantID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVariantID()
    {
        return variantID;
    }

    /**
     * Sets the value of the variantID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVariantID(final String value)
    {
        // The setter does no collapsing, and the adapter writes the value unchanged. A value with
        // extra spaces is therefore sent as given.
        this.variantID = value;
    }

    /**
     * Gets the value of the parameterName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParameterName()
    {
        return parameterName;
    }

    /**
     * Sets the value of the parameterName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setParameterName(final String value)
    {
        this.parameterName = value;
    }

}
