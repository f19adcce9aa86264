package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CashDiscountTermsCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CustomerGroupCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.DistributionChannelCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.DivisionCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationSalesArrangement complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationSalesArrangement", propOrder = {
		"lifeCycleStatusCode",
		"salesOrganisationID",
		"receiverSalesOrganisationID",
		"distributionChannelCode",
		"divisionCode",
		"salesOfficeID",
		"receiverSalesOfficeID",
		"salesGroupID",
		"receiverSalesGroupID",
		"groupCode",
		"cashDiscountTermsCode",
		"currencyCode",
		"deliveryTerms"
})
public class BusinessPartnerReplicationSalesArrangement {

	// Binding is by field, so JAXB reads and writes these fields directly and never calls the
	// accessors below. propOrder fixes the element order on output and must name every element
	// field, or creating the JAXBContext fails.
	@XmlElement(name = "LifeCycleStatusCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String lifeCycleStatusCode;
	// On unmarshal the adapter trims the ends and folds inner runs of whitespace to one space, so
	// " 1000  A " arrives as "1000 A". On marshal the value is written unchanged.
	@XmlElement(name = "SalesOrganisationID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String salesOrganisationID;
	// Receiver IDs are separate fields; nothing in this class derives them from, or checks them
	// against, the sender values.
	@XmlElement(name = "ReceiverSalesOrganisationID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String receiverSalesOrganisationID;
	// No adapter is applied at this level; whitespace handling for the code value is left to the
	// DistributionChannelCode binding.
	@XmlElement(name = "DistributionChannelCode")
	protected DistributionChannelCode distributionChannelCode;
	@XmlElement(name = "DivisionCode")
	protected DivisionCode divisionCode;
	@XmlElement(name = "SalesOfficeID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String salesOfficeID;
	@XmlElement(name = "ReceiverSalesOfficeID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String receiverSalesOfficeID;
	@XmlElement(name = "SalesGroupID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String salesGroupID;
	@XmlElement(name = "ReceiverSalesGroupID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String receiverSalesGroupID;
	@XmlElement(name = "GroupCode")
	protected CustomerGroupCode groupCode;
	@XmlElement(name = "CashDiscountTermsCode")
	protected CashDiscountTermsCode cashDiscountTermsCode;
	// This is stored as a plain token string; no check that it is a valid currency code is made
	// here.
	@XmlElement(name = "CurrencyCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String currencyCode;
	// A null value leaves the DeliveryTerms element out of the output.
	@XmlElement(name = "DeliveryTerms")
	protected BusinessPartnerReplicationDeliveryTerms deliveryTerms;
	// This is an attribute, so it is not listed in propOrder, which orders only elements. It is
	// null when the attribute is absent.
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	/**
	 * Gets the value of the lifeCycleStatusCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getLifeCycleStatusCode() {
		// This returns null when the element was absent from the XML or was never set.
		return lifeCycleStatusCode;
	}

	/**
	 * Sets the value of the lifeCycleStatusCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setLifeCycleStatusCode(final String value) {
		// The value is stored as given, with no collapsing or validation, so any extra whitespace
		// stays in marshalled output.
		this.lifeCycleStatusCode = value;
	}

	/**
	 * Gets the value of the salesOrganisationID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getSalesOrganisationID() {
		return salesOrganisationID;
	}

	/**
	 * Sets the value of the salesOrganisationID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setSalesOrganisationID(final String value) {
		this.salesOrganisationID = value;
	}

	/**
	 * Gets the value of the receiverSalesOrganisationID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getReceiverSalesOrganisationID() {
		return receiverSalesOrganisationID;
	}

	/**
	 * Sets the value of the receiverSalesOrganisationID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setReceiverSalesOrganisationID(final String value) {
		this.receiverSalesOrganisationID = value;
	}

	/**
	 * Gets the value of the distributionChannelCode property.
	 *
	 * @return possible object is
	 * {@link DistributionChannelCode }
	 */
	public DistributionChannelCode getDistributionChannelCode() {
		return distributionChannelCode;
	}

	/**
	 * Sets the value of the distributionChannelCode property.
	 *
	 * @param value allowed object is
	 *              {@link DistributionChannelCode }
	 */
	public void setDistributionChannelCode(final DistributionChannelCode value) {
		this.distributionChannelCode = value;
	}

	/**
	 * Gets the value of the divisionCode property.
	 *
	 * @return possible object is
	 * {@link DivisionCode }
	 */
	public DivisionCode getDivisionCode() {
		return divisionCode;
	}

	/**
	 * Sets the value of the divisionCode property.
	 *
	 * @param value allowed object is
	 *              {@link DivisionCode }
	 */
	public void setDivisionCode(final DivisionCode value) {
		this.divisionCode = value;
	}

	/**
	 * Gets the value of the salesOfficeID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getSalesOfficeID() {
		return salesOfficeID;
	}

	/**
	 * Sets the value of the salesOfficeID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setSalesOfficeID(final String value) {
		this.salesOfficeID = value;
	}

	/**
	 * Gets the value of the receiverSalesOfficeID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getReceiverSalesOfficeID() {
		return receiverSalesOfficeID;
	}

	/**
	 * Sets the value of the receiverSalesOfficeID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setReceiverSalesOfficeID(final String value) {
		this.receiverSalesOfficeID = value;
	}

	/**
	 * Gets the value of the salesGroupID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getSalesGroupID() {
		return salesGroupID;
	}

	/**
	 * Sets the value of the salesGroupID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setSalesGroupID(final String value) {
		this.salesGroupID = value;
	}

	/**
	 * Gets the value of the receiverSalesGroupID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getReceiverSalesGroupID() {
		return receiverSalesGroupID;
	}

	/**
	 * Sets the value of the receiverSalesGroupID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setReceiverSalesGroupID(final String value) {
		this.receiverSalesGroupID = value;
	}

	/**
	 * Gets the value of the groupCode property.
	 *
	 * @return possible object is
	 * {@link CustomerGroupCode }
	 */
	public CustomerGroupCode getGroupCode() {
		return groupCode;
	}

	/**
	 * Sets the value of the groupCode property.
	 *
	 * @param value allowed object is
	 *              {@link CustomerGroupCode }
	 */
	public void setGroupCode(final CustomerGroupCode value) {
		this.groupCode = value;
	}

	/**
	 * Gets the value of the cashDiscountTermsCode property.
	 *
	 * @return possible object is
	 * {@link CashDiscountTermsCode }
	 */
	public CashDiscountTermsCode getCashDiscountTermsCode() {
		return cashDiscountTermsCode;
	}

	/**
	 * Sets the value of the cashDiscountTermsCode property.
	 *
	 * @param value allowed object is
	 *              {@link CashDiscountTermsCode }
	 */
	public void setCashDiscountTermsCode(final CashDiscountTermsCode value) {
		this.cashDiscountTermsCode = value;
	}

	/**
	 * Gets the value of the currencyCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Sets the value of the currencyCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setCurrencyCode(final String value) {
		this.currencyCode = value;
	}

	/**
	 * Gets the value of the deliveryTerms property.
	 *
	 * @return possible object is
	 * {@link BusinessPartnerReplicationDeliveryTerms }
	 */
	public BusinessPartnerReplicationDeliveryTerms getDeliveryTerms() {
		return deliveryTerms;
	}

	/**
	 * Sets the value of the deliveryTerms property.
	 *
	 * @param value allowed object is
	 *              {@link BusinessPartnerReplicationDeliveryTerms }
	 */
	public void setDeliveryTerms(final BusinessPartnerReplicationDeliveryTerms value) {
		this.deliveryTerms = value;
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
