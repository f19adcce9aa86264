package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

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
 * <p>Java class for BusinessPartnerReplicationWeb complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BusinessPartnerReplicationWeb">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="UsageDeniedIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="WebUsage" type="{http://sap.com/xi/A1S/Global}BusinessPartnerReplicationWebUsage" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="actionCode" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="webUsageListCompleteTransmissionIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationWeb", propOrder =
{ "uri", "usageDeniedIndicator", "webUsage" })
public class BusinessPartnerReplicationWeb {

	// FIELD access means JAXB reads and writes these fields directly and never calls the accessors
	// below. So required=true is not checked by setURI, and a null uri simply produces no URI
	// element on output.
	@XmlElement(name = "URI", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String uri;
	// This is a boxed Boolean so that null can mean the element was absent, which differs from an
	// explicit false. Only a non-null value is written out.
	@XmlElement(name = "UsageDeniedIndicator")
	protected Boolean usageDeniedIndicator;
	// This stays null until getWebUsage is called or unmarshalling meets a WebUsage element. A
	// null list and an empty list both produce no WebUsage elements.
	@XmlElement(name = "WebUsage")
	protected List<BusinessPartnerReplicationWebUsage> webUsage;
	// On unmarshal the adapter trims the token and collapses inner whitespace runs, so " a   b "
	// becomes "a b". A value passed to setActionCode is written out unchanged.
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;
	// Attributes are absent from propOrder. Only the three child elements are listed there, by
	// Java field name. Any new element field must be added to propOrder or the JAXB context fails
	// to build.
	@XmlAttribute(name = "webUsageListCompleteTransmissionIndicator")
	protected Boolean webUsageListCompleteTransmissionIndicator;

	/**
	 * Gets the value of the uri property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getURI() {
		return uri;
	}

	/**
	 * Sets the value of the uri property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setURI(final String value) {
		this.uri = value;
	}

	/**
	 * Gets the value of the usageDeniedIndicator property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isUsageDeniedIndicator() {
		return usageDeniedIndicator;
	}

	/**
	 * Sets the value of the usageDeniedIndicator property.
	 * 
	 * @param value
	 *           allowed object is {@link Boolean }
	 * 
	 */
	public void setUsageDeniedIndicator(final Boolean value) {
		this.usageDeniedIndicator = value;
	}

	/**
	 * Gets the value of the webUsage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the webUsage property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWebUsage().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BusinessPartnerReplicationWebUsage }
	 * 
	 * 
	 */
	public List<BusinessPartnerReplicationWebUsage> getWebUsage() {
		if (webUsage == null) {
			// Creating the list lazily means this getter never returns null. Merely calling it
			// leaves an empty list behind, which still marshals to nothing.
			webUsage = new ArrayList<BusinessPartnerReplicationWebUsage>();
		}
		return this.webUsage;
	}

	/**
	 * Gets the value of the actionCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

	/**
	 * Gets the value of the webUsageListCompleteTransmissionIndicator property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isWebUsageListCompleteTransmissionIndicator() {
		return webUsageListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the webUsageListCompleteTransmissionIndicator property.
	 * 
	 * @param value
	 *           allowed object is {@link Boolean }
	 * 
	 */
	public void setWebUsageListCompleteTransmissionIndicator(final Boolean value) {
		this.webUsageListCompleteTransmissionIndicator = value;
	}

}
