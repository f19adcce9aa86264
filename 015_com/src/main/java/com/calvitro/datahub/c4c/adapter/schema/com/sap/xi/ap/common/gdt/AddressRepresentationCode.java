package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for AddressRepresentationCode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AddressRepresentationCode">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>token">
 *       &lt;attribute name="listVersionID" type="&lt;http://www.w3.org/2001/XMLSchema>token" />
 *       &lt;attribute name="listAgencyID" type="&lt;http://www.w3.org/2001/XMLSchema>token" />
 *       &lt;attribute name="listAgencySchemeID" type="&lt;http://www.w3.org/2001/XMLSchema>token" />
 *       &lt;attribute name="listAgencySchemeAgencyID" type="&lt;http://www.w3.org/2001/XMLSchema>token" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressRepresentationCode", propOrder =
{ "value" })
public class AddressRepresentationCode {

	// @XmlValue maps the element's text content. A class with an @XmlValue field may carry only
	// attributes besides it, so no @XmlElement field can be added here. On read, whitespace is
	// collapsed, e.g. "  X   Y " becomes "X Y".
	@XmlValue
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String value;
	// Each list attribute is optional. A null field is not written at all, and the value is
	// collapsed on read like the text content.
	@XmlAttribute(name = "listVersionID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String listVersionID;
	@XmlAttribute(name = "listAgencyID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String listAgencyID;
	@XmlAttribute(name = "listAgencySchemeID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String listAgencySchemeID;
	@XmlAttribute(name = "listAgencySchemeAgencyID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String listAgencySchemeAgencyID;

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		// This returns null when the element had no text and nothing was set. Callers comparing
		// codes must handle null.
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setValue(final String value) {
		// The value is stored as given. The adapter does not collapse on write, so "X  Y" set here
		// goes out with both spaces.
		this.value = value;
	}

	/**
	 * Gets the value of the listVersionID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getListVersionID() {
		return listVersionID;
	}

	/**
	 * Sets the value of the listVersionID property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setListVersionID(final String value) {
		this.listVersionID = value;
	}

	/**
	 * Gets the value of the listAgencyID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getListAgencyID() {
		return listAgencyID;
	}

	/**
	 * Sets the value of the listAgencyID property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setListAgencyID(final String value) {
		this.listAgencyID = value;
	}

	/**
	 * Gets the value of the listAgencySchemeID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getListAgencySchemeID() {
		return listAgencySchemeID;
	}

	/**
	 * Sets the value of the listAgencySchemeID property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setListAgencySchemeID(final String value) {
		this.listAgencySchemeID = value;
	}

	/**
	 * Gets the value of the listAgencySchemeAgencyID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getListAgencySchemeAgencyID() {
		return listAgencySchemeAgencyID;
	}

	/**
	 * Sets the value of the listAgencySchemeAgencyID property.
	 * 
	 * @param value
	 *           allowed object is {@link String }
	 * 
	 */
	public void setListAgencySchemeAgencyID(final String value) {
		this.listAgencySchemeAgencyID = value;
	}

}
