package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for BusinessPartnerReplicationWeb complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationWeb">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="UsageDeniedIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element ref="{http://sap.com/xi/A1S/Global}WebUsage" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="actionCode" />
 *       &lt;attribute name="webUsageListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationWeb", propOrder = { "uri", "usageDeniedIndicator", "webUsage" })
public class BusinessPartnerReplicationWeb {

    // Field access binds these fields, not the getURI and setURI methods. required only marks the
    // element as mandatory in the schema. setURI accepts null, and nothing here checks it. The
    // value is a plain String, so anyURI syntax is not validated when it is set.
    @XmlElement(name = "URI", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // Null means the element is left out entirely, which is distinct from an explicit false.
    @XmlElement(name = "UsageDeniedIndicator")
    protected Boolean usageDeniedIndicator;
    // Each list entry becomes one WebUsage element, in list order. propOrder places all of them
    // after URI and UsageDeniedIndicator, as the schema sequence requires.
    @XmlElement(name = "WebUsage")
    protected List<BusinessPartnerReplicationWebUsage> webUsage;
    // Whitespace is trimmed and collapsed only when reading, for example " A  B " becomes "A B".
    // Values set in Java are written as given.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;
    // A null value omits the attribute. Input accepts true, false, 1 or 0.
    @XmlAttribute(name = "webUsageListCompleteTransmissionIndicator")
    protected Boolean webUsageListCompleteTransmissionIndicator;

    /**
     * Gets the value of the uri property.
     *
     * @return possible object is {@link String }
     */
    public String getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setURI(final String value) {
        this.uri = value;
    }

    /**
     * Gets the value of the usageDeniedIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isUsageDeniedIndicator() {
        return usageDeniedIndicator;
    }

    /**
     * Sets the value of the usageDeniedIndicator property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     */
    public void setUsageDeniedIndicator(final Boolean value) {
        this.usageDeniedIndicator = value;
    }

    /**
     * Gets the value of the webUsage property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the webUsage property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getWebUsage().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BusinessPartnerReplicationWebUsage }
     */
    public List<BusinessPartnerReplicationWebUsage> getWebUsage() {
        // Lazy creation means callers never get null and can add to the returned list directly. An
        // empty list produces no WebUsage elements.
        if (webUsage == null) {
            webUsage = new ArrayList<>();
        }
        return this.webUsage;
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

    /**
     * Gets the value of the webUsageListCompleteTransmissionIndicator property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isWebUsageListCompleteTransmissionIndicator() {
        return webUsageListCompleteTransmissionIndicator;
    }

    /**
     * Sets the value of the webUsageListCompleteTransmissionIndicator property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     */
    public void setWebUsageListCompleteTransmissionIndicator(final Boolean value) {
        this.webUsageListCompleteTransmissionIndicator = value;
    }

}
