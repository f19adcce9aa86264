package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CLOSEDDatePeriod;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.EncryptedPhoneNumber;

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
 * <p>Java class for BusinessPartnerReplicationTelephone complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationTelephone", propOrder = {
		"number",
		"formattedNumberDescription",
		"usageDeniedIndicator",
		"validityPeriod",
		"mobilePhoneNumberIndicator",
		"telephoneUsage"
})
public class BusinessPartnerReplicationTelephone {

	// Without a schema set on the marshaller or unmarshaller, JAXB does not enforce required=true.
	// A missing Number unmarshals as null, and a null Number is left out on output.
	@XmlElement(name = "Number", required = true)
	protected EncryptedPhoneNumber number;
	// No adapter here, so spacing and line breaks in the description are kept as received.
	@XmlElement(name = "FormattedNumberDescription")
	protected String formattedNumberDescription;
	// Boolean elements are null when absent and are then omitted on output.
	@XmlElement(name = "UsageDeniedIndicator")
	protected Boolean usageDeniedIndicator;
	@XmlElement(name = "ValidityPeriod")
	protected CLOSEDDatePeriod validityPeriod;
	@XmlElement(name = "MobilePhoneNumberIndicator")
	protected Boolean mobilePhoneNumberIndicator;
	@XmlElement(name = "TelephoneUsage")
	protected List<BusinessPartnerReplicationTelephoneUsage> telephoneUsage;
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;
	// The indicator attribute is separate from the telephoneUsage list; the list alone cannot show
	// whether the attribute was sent.
	@XmlAttribute(name = "telephoneUsageListCompleteTransmissionIndicator")
	protected Boolean telephoneUsageListCompleteTransmissionIndicator;

	/**
	 * Gets the value of the number property.
	 *
	 * @return possible object is
	 * {@link EncryptedPhoneNumber}
	 */
	public EncryptedPhoneNumber getNumber() {
		return number;
	}

	/**
	 * Sets the value of the number property.
	 *
	 * @param value allowed object is
	 *              {@link EncryptedPhoneNumber}
	 */
	public void setNumber(final EncryptedPhoneNumber value) {
		this.number = value;
	}

	/**
	 * Gets the value of the formattedNumberDescription property.
	 *
	 * @return possible object is
	 * {@link String}
	 */
	public String getFormattedNumberDescription() {
		return formattedNumberDescription;
	}

	/**
	 * Sets the value of the formattedNumberDescription property.
	 *
	 * @param value allowed object is
	 *              {@link String}
	 */
	public void setFormattedNumberDescription(final String value) {
		this.formattedNumberDescription = value;
	}

	/**
	 * Gets the value of the usageDeniedIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean}
	 */
	public Boolean isUsageDeniedIndicator() {
		// This may return null; unboxing it to boolean throws a NullPointerException.
		return usageDeniedIndicator;
	}

	/**
	 * Sets the value of the usageDeniedIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean}
	 */
	public void setUsageDeniedIndicator(final Boolean value) {
		this.usageDeniedIndicator = value;
	}

	/**
	 * Gets the value of the validityPeriod property.
	 *
	 * @return possible object is
	 * {@link CLOSEDDatePeriod}
	 */
	public CLOSEDDatePeriod getValidityPeriod() {
		return validityPeriod;
	}

	/**
	 * Sets the value of the validityPeriod property.
	 *
	 * @param value allowed object is
	 *              {@link CLOSEDDatePeriod}
	 */
	public void setValidityPeriod(final CLOSEDDatePeriod value) {
		this.validityPeriod = value;
	}

	/**
	 * Gets the value of the mobilePhoneNumberIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean}
	 */
	public Boolean isMobilePhoneNumberIndicator() {
		return mobilePhoneNumberIndicator;
	}

	/**
	 * Sets the value of the mobilePhoneNumberIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean}
	 */
	public void setMobilePhoneNumberIndicator(final Boolean value) {
		this.mobilePhoneNumberIndicator = value;
	}

	/**
	 * Gets the value of the telephoneUsage property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the telephoneUsage property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTelephoneUsage().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationTelephoneUsage }
	 */
	public List<BusinessPartnerReplicationTelephoneUsage> getTelephoneUsage() {
		// The list is created lazily, so the getter never returns null, and items added to the
		// returned list are marshalled.
		if (telephoneUsage == null) {
			telephoneUsage = new ArrayList<BusinessPartnerReplicationTelephoneUsage>();
		}
		return this.telephoneUsage;
	}

	/**
	 * Gets the value of the actionCode property.
	 *
	 * @return possible object is
	 * {@link String}
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 *
	 * @param value allowed object is
	 *              {@link String}
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

	/**
	 * Gets the value of the telephoneUsageListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean}
	 */
	public Boolean isTelephoneUsageListCompleteTransmissionIndicator() {
		return telephoneUsageListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the telephoneUsageListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean}
	 */
	public void setTelephoneUsageListCompleteTransmissionIndicator(final Boolean value) {
		this.telephoneUsageListCompleteTransmissionIndicator = value;
	}

}
