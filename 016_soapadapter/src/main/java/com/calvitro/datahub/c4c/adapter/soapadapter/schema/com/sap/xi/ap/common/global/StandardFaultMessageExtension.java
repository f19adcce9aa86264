package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.global;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.Log;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         				An extension of the superordinate complex type StandardErrorHandlingMessage.
 *       		
 * 
 * <p>Java class for StandardFaultMessageExtension complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StandardFaultMessageExtension"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Log" type="{http://sap.com/xi/AP/Common/GDT}Log" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardFaultMessageExtension", propOrder =
        {
                "log"
        })
public class StandardFaultMessageExtension
{

    // Field access binds this field directly under the element name "Log", bypassing the
    // accessors. The element is optional, so null is legal and means no Log element was read or
    // will be written.
    @XmlElement(name = "Log")
    protected com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.Log log;

    /**
     * Gets the value of the log property.
     * 
     * @return possible object is {@link Log }
     * 
     */
    public com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.Log getLog()
    {
        // Returns null when the fault carried no Log element. Check for null before reading from
        // it.
        return log;
    }

    /**
     * Sets the value of the log property.
     * 
     * @param value allowed object is {@link Log }
     * 
     */
    public void setLog(final com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.Log value)
    {
        // Stores the reference as given, with no copy. Later changes to that Log object appear in
        // what is marshalled, and null removes the element.
        this.log = value;
    }

}
