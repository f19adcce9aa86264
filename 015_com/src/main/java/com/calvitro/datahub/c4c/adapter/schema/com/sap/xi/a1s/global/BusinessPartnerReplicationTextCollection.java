package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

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
 * <p>Java class for BusinessPartnerReplicationTextCollection complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationTextCollection", propOrder = {
		"text"
})
public class BusinessPartnerReplicationTextCollection {

	// This stays null until getText or the unmarshaller fills it; the getter never returns null.
	@XmlElement(name = "Text")
	protected List<BusinessPartnerReplicationText> text;
	// This indicator is a separate attribute; an empty text list does not set or clear it.
	@XmlAttribute(name = "textListCompleteTransmissionIndicator")
	protected Boolean textListCompleteTransmissionIndicator;
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	/**
	 * Gets the value of the text property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the text property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getText().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationText }
	 */
	public List<BusinessPartnerReplicationText> getText() {
		// The first call stores a new list in the field, so additions made through the returned
		// reference are marshalled.
		if (text == null) {
			text = new ArrayList<BusinessPartnerReplicationText>();
		}
		return this.text;
	}

	/**
	 * Gets the value of the textListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isTextListCompleteTransmissionIndicator() {
		return textListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the textListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setTextListCompleteTransmissionIndicator(final Boolean value) {
		this.textListCompleteTransmissionIndicator = value;
	}

	/**
	 * Gets the value of the actionCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

}
