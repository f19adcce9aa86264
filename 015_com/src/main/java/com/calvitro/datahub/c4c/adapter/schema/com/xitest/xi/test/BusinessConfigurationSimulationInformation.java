package com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessConfigurationSimulationInformation complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessConfigurationSimulationInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TestDataContainerName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="VariantID" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="ParameterName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessConfigurationSimulationInformation", propOrder = {
        "testDataContainerName",
        "variantID",
        "parameterName"
})
public class BusinessConfigurationSimulationInformation {

    // This is a plain string, so whitespace is kept exactly as read, unlike VariantID.
    @XmlElement(name = "TestDataContainerName", required = true)
    protected String testDataContainerName;
    // Because the type is token, CollapsedStringAdapter trims the ends and collapses inner
    // whitespace runs to one space on unmarshal. For example, "  A   1 " becomes "A 1". All three
    // elements are required, but nothing here rejects null.
    @XmlElement(name = "VariantID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String variantID;
    @XmlElement(name = "ParameterName", required = true)
    protected String parameterName;

    /**
     * Gets the value of the testDataContainerName property.
     */
    public String getTestDataContainerName() {
        return testDataContainerName;
    }

    /**
     * Sets the value of the testDataContainerName property.
     */
    public void setTestDataContainerName(final String value) {
        testDataContainerName = value;
    }

    /**
     * Gets the value of the variantID property.
     */
    public String getVariantID() {
        return variantID;
    }

    /**
     * Sets the value of the variantID property.
     */
    public void setVariantID(final String value) {
        // The value is stored untouched. Collapsing happens only when XML is read, so a value set
        // here is marshalled with its whitespace as given.
        variantID = value;
    }

    /**
     * Gets the value of the parameterName property.
     */
    public String getParameterName() {
        return parameterName;
    }

    /**
     * Sets the value of the parameterName property.
     */
    public void setParameterName(final String value) {
        parameterName = value;
    }

}
