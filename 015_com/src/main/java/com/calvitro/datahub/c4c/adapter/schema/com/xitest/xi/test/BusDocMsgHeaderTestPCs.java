package com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.ProcessComponentCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusDocMsgHeaderTestPCs complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusDocMsgHeaderTestPCs">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LocalProcessComponentCode" type="{http://sap.com/xi/AP/Common/GDT}ProcessComponentCode"/>
 *         &lt;element name="RemoteProcessComponentCode" type="{http://sap.com/xi/AP/Common/GDT}ProcessComponentCode"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusDocMsgHeaderTestPCs", propOrder = {
        "localProcessComponentCode",
        "remoteProcessComponentCode"
})
public class BusDocMsgHeaderTestPCs {

    // Both codes are required by the schema, but the fields start null and the setters accept
    // null. Unless a schema is set on the marshaller, nothing enforces this, so set both before
    // marshalling. propOrder always writes Local before Remote.
    @XmlElement(name = "LocalProcessComponentCode", required = true)
    protected ProcessComponentCode localProcessComponentCode;
    @XmlElement(name = "RemoteProcessComponentCode", required = true)
    protected ProcessComponentCode remoteProcessComponentCode;

    /**
     * Gets the value of the localProcessComponentCode property.
     */
    public ProcessComponentCode getLocalProcessComponentCode() {
        return localProcessComponentCode;
    }

    /**
     * Sets the value of the localProcessComponentCode property.
     */
    public void setLocalProcessComponentCode(final ProcessComponentCode value) {
        localProcessComponentCode = value;
    }

    /**
     * Gets the value of the remoteProcessComponentCode property.
     */
    public ProcessComponentCode getRemoteProcessComponentCode() {
        return remoteProcessComponentCode;
    }

    /**
     * Sets the value of the remoteProcessComponentCode property.
     */
    public void setRemoteProcessComponentCode(final ProcessComponentCode value) {
        remoteProcessComponentCode = value;
    }

}
