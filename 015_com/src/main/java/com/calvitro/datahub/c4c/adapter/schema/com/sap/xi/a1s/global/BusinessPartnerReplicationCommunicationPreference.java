package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationMediumTypeCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationCommunicationPreference complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationCommunicationPreference", propOrder = {
    "correspondenceLanguageCode",
    "preferredCommunicationMediumTypeCode"
})
public class BusinessPartnerReplicationCommunicationPreference {

    // Collapsed on read, so surrounding spaces are dropped. The language schema type is not
    // checked by the setter, so any string is accepted and written back unchanged.
    @XmlElement(name = "CorrespondenceLanguageCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String correspondenceLanguageCode;
    // Optional; null omits the element.
    @XmlElement(name = "PreferredCommunicationMediumTypeCode")
    protected CommunicationMediumTypeCode preferredCommunicationMediumTypeCode;
    // This is an attribute, not an element, and null leaves it out. Read values have whitespace
    // runs collapsed to one space.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    /**
     * Gets the value of the correspondenceLanguageCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCorrespondenceLanguageCode() {
        return correspondenceLanguageCode;
    }

    /**
     * Sets the value of the correspondenceLanguageCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCorrespondenceLanguageCode(final String value) {
        this.correspondenceLanguageCode = value;
    }

    /**
     * Gets the value of the preferredCommunicationMediumTypeCode property.
     *
     * @return
     *     possible object is
     *     {@link CommunicationMediumTypeCode }
     *
     */
    public CommunicationMediumTypeCode getPreferredCommunicationMediumTypeCode() {
        return preferredCommunicationMediumTypeCode;
    }

    /**
     * Sets the value of the preferredCommunicationMediumTypeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CommunicationMediumTypeCode }
     *
     */
    public void setPreferredCommunicationMediumTypeCode(final CommunicationMediumTypeCode value) {
        this.preferredCommunicationMediumTypeCode = value;
    }

    /**
     * Gets the value of the actionCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * Sets the value of the actionCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setActionCode(final String value) {
        this.actionCode = value;
    }

}
