package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.xitest.xi.test;

import com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.ProcessComponentCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         				Contains attributes of the system of an Business Document Message which is important for tests.
 *       		
 * 
 * <p>Java class for BusDocMsgHeaderTestPCs complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BusDocMsgHeaderTestPCs"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LocalProcessComponentCode" type="{http://sap.com/xi/AP/Common/GDT}ProcessComponentCode"/&gt;
 *         &lt;element name="RemoteProcessComponentCode" type="{http://sap.com/xi/AP/Common/GDT}ProcessComponentCode"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusDocMsgHeaderTestPCs", propOrder =
        {
                "localProcessComponentCode", "remoteProcessComponentCode"
        })
public class BusDocMsgHeaderTestPCs
{

    // required=true is only schema metadata. Without schema validation, a null here is not
    // rejected, and the element is simply left out on marshal.
    @XmlElement(name = "LocalProcessComponentCode", required = true)
    protected ProcessComponentCode localProcessComponentCode;
    // propOrder forces this element to follow LocalProcessComponentCode in the output. The same
    // ordering is expected when the XML is read back.
    @XmlElement(name = "RemoteProcessComponentCode", required = true)
    protected ProcessComponentCode remoteProcessComponentCode;

    /**
     * Gets the value of the localProcessComponentCode property.
     * 
     * @return possible object is {@link ProcessComponentCode }
     * 
     */
    public ProcessComponentCode getLocalProcessComponentCode()
    {
        return localProcessComponentCode;
    }

    /**
     * Sets the value of the localProcessComponentCode property.
     * 
     * @param value allowed object is {@link ProcessComponentCode }
     * 
     */
    public void setLocalProcessComponentCode(final ProcessComponentCode value)
    {
        // Stores the reference without copying it. A null is accepted here even though the element
        // is required.
        this.localProcessComponentCode = value;
    }

    /**
     * Gets the value of the remoteProcessComponentCode property.
     * 
     * @return possible object is {@link ProcessComponentCode }
     * 
     */
    public ProcessComponentCode getRemoteProcessComponentCode()
    {
        return remoteProcessComponentCode;
    }

    /**
     * Sets the value of the remoteProcessComponentCode property.
     * 
     * @param value allowed object is {@link ProcessComponentCode }
     * 
     */
    public void setRemoteProcessComponentCode(final ProcessComponentCode value)
    {
        // Stores the reference without copying it. A null is accepted, and no check ties it to the
        // local code.
        this.remoteProcessComponentCode = value;
    }

}
