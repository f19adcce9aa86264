package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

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
 * <p>
 * Java class for BusinessPartnerReplicationTextCollection complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationTextCollection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://sap.com/xi/A1S/Global}Text" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="textListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="actionCode" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationTextCollection", propOrder = { "text" })
public class BusinessPartnerReplicationTextCollection {

    // Field access: JAXB reads and writes these fields directly, so logic added to the accessors
    // below never runs during marshalling or unmarshalling.
    @XmlElement(name = "Text")
    protected List<BusinessPartnerReplicationText> text;
    // A null Boolean leaves the attribute out on output. On input, xs:boolean accepts true, false,
    // 1 and 0.
    @XmlAttribute(name = "textListCompleteTransmissionIndicator")
    protected Boolean textListCompleteTransmissionIndicator;
    // On unmarshalling, the adapter trims and collapses whitespace, so " A  B " is stored as "A
    // B". A value set from Java is written unchanged.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the text property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the text property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getText().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BusinessPartnerReplicationText }
     */
    public List<BusinessPartnerReplicationText> getText() {
        // Created lazily, so this getter never returns null. A null field and an empty list both
        // marshal to no Text elements, so the two cases look the same on the wire.
        if (text == null) {
            text = new ArrayList<>();
        }
        return this.text;
    }

    /**
     * Gets the value of the textListCompleteTransmissionIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isTextListCompleteTransmissionIndicator() {
        return textListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the textListCompleteTransmissionIndicator property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     */
    public void setTextListCompleteTransmissionIndicator(final Boolean value) {
        this.textListCompleteTransmissionIndicator = value;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return possible object is {@link String }
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setActionCode(final String value) {
        this.actionCode = value;
    }

}
