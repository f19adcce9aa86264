package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.AttachmentFolder;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.NOCONVERSIONObjectID;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.UUID;

import java.math.BigDecimal;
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
 * <p>Java class for BusinessPartnerReplicationSingleInstance complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationSingleInstance", propOrder = {
		"uuid",
		"internalID",
		"receiverInternalID",
		"externalID",
		"senderSequenceNumberValue",
		"receiverSequenceNumberValue",
		"categoryCode",
		"customer",
		"addressInformation",
		"common",
		"role",
		"identification",
		"industrySector",
		"textCollection",
		"attachmentFolder"
})
public class BusinessPartnerReplicationSingleInstance {

	// Binding is by field, so JAXB uses these fields directly and bypasses the accessors. Every
	// element field must appear in propOrder, which also fixes the output order.
	@XmlElement(name = "UUID")
	protected UUID uuid;
	// The adapter collapses whitespace on unmarshal only, so " 4711 " is read as "4711". A value
	// set through the setter is marshalled exactly as given.
	@XmlElement(name = "InternalID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String internalID;
	@XmlElement(name = "ReceiverInternalID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String receiverInternalID;
	// ExternalID has its own type and no adapter here, unlike the token-typed internal IDs.
	@XmlElement(name = "ExternalID")
	protected NOCONVERSIONObjectID externalID;
	// BigDecimal equals also compares scale, so 5 and 5.0 are not equal; use compareTo when
	// ordering or matching sequence numbers.
	@XmlElement(name = "SenderSequenceNumberValue")
	protected BigDecimal senderSequenceNumberValue;
	@XmlElement(name = "ReceiverSequenceNumberValue")
	protected BigDecimal receiverSequenceNumberValue;
	@XmlElement(name = "CategoryCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String categoryCode;
	// A null customer leaves the Customer element out of the output.
	@XmlElement(name = "Customer")
	protected BusinessPartnerReplicationCustomer customer;
	// List fields stay null until a getter or the unmarshaller fills them. An absent element and
	// an empty list both read back as an empty list from the getter.
	@XmlElement(name = "AddressInformation")
	protected List<BusinessPartnerReplicationAddressInformation> addressInformation;
	@XmlElement(name = "Common")
	protected List<BusinessPartnerReplicationCommon> common;
	@XmlElement(name = "Role")
	protected List<BusinessPartnerReplicationRole> role;
	@XmlElement(name = "Identification")
	protected List<BusinessPartnerReplicationIdentification> identification;
	@XmlElement(name = "IndustrySector")
	protected List<BusinessPartnerReplicationIndustrySector> industrySector;
	// TextCollection is a single nested object, not a list, so it is null when absent.
	@XmlElement(name = "TextCollection")
	protected BusinessPartnerReplicationTextCollection textCollection;
	@XmlElement(name = "AttachmentFolder")
	protected AttachmentFolder attachmentFolder;
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;
	// Each indicator is an attribute kept apart from its list; nothing here ties the indicator to
	// whether the list is empty. It is null when the attribute is absent.
	@XmlAttribute(name = "addressInformationListCompleteTransmissionIndicator")
	protected Boolean addressInformationListCompleteTransmissionIndicator;
	@XmlAttribute(name = "roleListCompleteTransmissionIndicator")
	protected Boolean roleListCompleteTransmissionIndicator;
	@XmlAttribute(name = "identificationListCompleteTransmissionIndicator")
	protected Boolean identificationListCompleteTransmissionIndicator;
	@XmlAttribute(name = "industrySectorListCompleteTransmissionIndicator")
	protected Boolean industrySectorListCompleteTransmissionIndicator;
	@XmlAttribute(name = "commonListCompleteTransmissionIndicator")
	protected Boolean commonListCompleteTransmissionIndicator;

	/**
	 * Gets the value of the uuid property.
	 *
	 * @return possible object is
	 * {@link UUID }
	 */
	public UUID getUUID() {
		// The accessor is named getUUID while the field is uuid; with field access this naming has
		// no effect on binding.
		return uuid;
	}

	/**
	 * Sets the value of the uuid property.
	 *
	 * @param value allowed object is
	 *              {@link UUID }
	 */
	public void setUUID(final UUID value) {
		this.uuid = value;
	}

	/**
	 * Gets the value of the internalID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getInternalID() {
		return internalID;
	}

	/**
	 * Sets the value of the internalID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setInternalID(final String value) {
		this.internalID = value;
	}

	/**
	 * Gets the value of the receiverInternalID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getReceiverInternalID() {
		return receiverInternalID;
	}

	/**
	 * Sets the value of the receiverInternalID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setReceiverInternalID(final String value) {
		this.receiverInternalID = value;
	}

	/**
	 * Gets the value of the externalID property.
	 *
	 * @return possible object is
	 * {@link NOCONVERSIONObjectID }
	 */
	public NOCONVERSIONObjectID getExternalID() {
		return externalID;
	}

	/**
	 * Sets the value of the externalID property.
	 *
	 * @param value allowed object is
	 *              {@link NOCONVERSIONObjectID }
	 */
	public void setExternalID(final NOCONVERSIONObjectID value) {
		this.externalID = value;
	}

	/**
	 * Gets the value of the senderSequenceNumberValue property.
	 *
	 * @return possible object is
	 * {@link BigDecimal }
	 */
	public BigDecimal getSenderSequenceNumberValue() {
		return senderSequenceNumberValue;
	}

	/**
	 * Sets the value of the senderSequenceNumberValue property.
	 *
	 * @param value allowed object is
	 *              {@link BigDecimal }
	 */
	public void setSenderSequenceNumberValue(final BigDecimal value) {
		this.senderSequenceNumberValue = value;
	}

	/**
	 * Gets the value of the receiverSequenceNumberValue property.
	 *
	 * @return possible object is
	 * {@link BigDecimal }
	 */
	public BigDecimal getReceiverSequenceNumberValue() {
		return receiverSequenceNumberValue;
	}

	/**
	 * Sets the value of the receiverSequenceNumberValue property.
	 *
	 * @param value allowed object is
	 *              {@link BigDecimal }
	 */
	public void setReceiverSequenceNumberValue(final BigDecimal value) {
		this.receiverSequenceNumberValue = value;
	}

	/**
	 * Gets the value of the categoryCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getCategoryCode() {
		return categoryCode;
	}

	/**
	 * Sets the value of the categoryCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setCategoryCode(final String value) {
		this.categoryCode = value;
	}

	/**
	 * Gets the value of the customer property.
	 *
	 * @return possible object is
	 * {@link BusinessPartnerReplicationCustomer }
	 */
	public BusinessPartnerReplicationCustomer getCustomer() {
		return customer;
	}

	/**
	 * Sets the value of the customer property.
	 *
	 * @param value allowed object is
	 *              {@link BusinessPartnerReplicationCustomer }
	 */
	public void setCustomer(final BusinessPartnerReplicationCustomer value) {
		this.customer = value;
	}

	/**
	 * Gets the value of the addressInformation property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the addressInformation property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAddressInformation().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationAddressInformation }
	 */
	public List<BusinessPartnerReplicationAddressInformation> getAddressInformation() {
		// The getter never returns null. The first call allocates the list and stores it in the
		// field, so later add calls are marshalled. There is no setter: replace contents with
		// clear and addAll.
		if (addressInformation == null) {
			addressInformation = new ArrayList<BusinessPartnerReplicationAddressInformation>();
		}
		return this.addressInformation;
	}

	/**
	 * Gets the value of the common property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the common property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCommon().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationCommon }
	 */
	public List<BusinessPartnerReplicationCommon> getCommon() {
		// Even a read-only call allocates an empty list; an empty list marshals no Common
		// elements.
		if (common == null) {
			common = new ArrayList<BusinessPartnerReplicationCommon>();
		}
		return this.common;
	}

	/**
	 * Gets the value of the role property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the role property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getRole().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationRole }
	 */
	public List<BusinessPartnerReplicationRole> getRole() {
		if (role == null) {
			role = new ArrayList<BusinessPartnerReplicationRole>();
		}
		return this.role;
	}

	/**
	 * Gets the value of the identification property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the identification property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getIdentification().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationIdentification }
	 */
	public List<BusinessPartnerReplicationIdentification> getIdentification() {
		if (identification == null) {
			identification = new ArrayList<BusinessPartnerReplicationIdentification>();
		}
		return this.identification;
	}

	/**
	 * Gets the value of the industrySector property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the industrySector property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getIndustrySector().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessPartnerReplicationIndustrySector }
	 */
	public List<BusinessPartnerReplicationIndustrySector> getIndustrySector() {
		if (industrySector == null) {
			industrySector = new ArrayList<BusinessPartnerReplicationIndustrySector>();
		}
		return this.industrySector;
	}

	/**
	 * Gets the value of the textCollection property.
	 *
	 * @return possible object is
	 * {@link BusinessPartnerReplicationTextCollection }
	 */
	public BusinessPartnerReplicationTextCollection getTextCollection() {
		return textCollection;
	}

	/**
	 * Sets the value of the textCollection property.
	 *
	 * @param value allowed object is
	 *              {@link BusinessPartnerReplicationTextCollection }
	 */
	public void setTextCollection(final BusinessPartnerReplicationTextCollection value) {
		this.textCollection = value;
	}

	/**
	 * Gets the value of the attachmentFolder property.
	 *
	 * @return possible object is
	 * {@link AttachmentFolder }
	 */
	public AttachmentFolder getAttachmentFolder() {
		return attachmentFolder;
	}

	/**
	 * Sets the value of the attachmentFolder property.
	 *
	 * @param value allowed object is
	 *              {@link AttachmentFolder }
	 */
	public void setAttachmentFolder(final AttachmentFolder value) {
		this.attachmentFolder = value;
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

	/**
	 * Gets the value of the addressInformationListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isAddressInformationListCompleteTransmissionIndicator() {
		// This returns the Boolean wrapper, so using it directly as an if condition throws a
		// NullPointerException when the attribute was absent.
		return addressInformationListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the addressInformationListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setAddressInformationListCompleteTransmissionIndicator(final Boolean value) {
		// Passing null drops the attribute from the output; false writes it explicitly as "false".
		this.addressInformationListCompleteTransmissionIndicator = value;
	}

	/**
	 * Gets the value of the roleListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isRoleListCompleteTransmissionIndicator() {
		return roleListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the roleListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setRoleListCompleteTransmissionIndicator(final Boolean value) {
		this.roleListCompleteTransmissionIndicator = value;
	}

	/**
	 * Gets the value of the identificationListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isIdentificationListCompleteTransmissionIndicator() {
		return identificationListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the identificationListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setIdentificationListCompleteTransmissionIndicator(final Boolean value) {
		this.identificationListCompleteTransmissionIndicator = value;
	}

	/**
	 * Gets the value of the industrySectorListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isIndustrySectorListCompleteTransmissionIndicator() {
		return industrySectorListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the industrySectorListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setIndustrySectorListCompleteTransmissionIndicator(final Boolean value) {
		this.industrySectorListCompleteTransmissionIndicator = value;
	}

	/**
	 * Gets the value of the commonListCompleteTransmissionIndicator property.
	 *
	 * @return possible object is
	 * {@link Boolean }
	 */
	public Boolean isCommonListCompleteTransmissionIndicator() {
		return commonListCompleteTransmissionIndicator;
	}

	/**
	 * Sets the value of the commonListCompleteTransmissionIndicator property.
	 *
	 * @param value allowed object is
	 *              {@link Boolean }
	 */
	public void setCommonListCompleteTransmissionIndicator(final Boolean value) {
		this.commonListCompleteTransmissionIndicator = value;
	}

}
