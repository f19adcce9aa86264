package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.Log;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StandardFaultMessageExtension complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StandardFaultMessageExtension">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Log" type="{http://sap.com/xi/AP/Common/GDT}Log" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardFaultMessageExtension", propOrder = { "log" })
public class StandardFaultMessageExtension {

    // Log is optional in the schema, so a null field makes the marshaller leave the element out,
    // and a missing element reads back as null. Field access means JAXB uses this field directly,
    // not the accessors.
    @XmlElement(name = "Log")
    protected Log log;

    /**
     * Gets the value of the log property.
     */
    public Log getLog() {
        return log;
    }

    /**
     * Sets the value of the log property.
     */
    public void setLog(final Log value) {
        // The value is stored as given; passing null drops Log from the next marshal.
        log = value;
    }

}
