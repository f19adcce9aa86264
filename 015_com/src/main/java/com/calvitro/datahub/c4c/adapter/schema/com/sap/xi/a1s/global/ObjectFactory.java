package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global
	 * 
	 */
	public ObjectFactory() {
		//
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationRequest }
	 * 
	 */
	public BusinessPartnerReplicationRequest createBusinessPartnerReplicationRequest() {
		// When a JAXBContext is built from this package name, this registry is its entry point. A
		// type that is neither created here nor reachable through fields of a type created here is
		// unknown to that context.
		return new BusinessPartnerReplicationRequest();
	}

	/**
	 * Create an instance of {@link BusinessPartnerBulkReplicationRequestBusinessPartner }
	 * 
	 */
	public BusinessPartnerBulkReplicationRequestBusinessPartner createBusinessPartnerBulkReplicationRequestBusinessPartner() {
		// Each factory method returns a new instance with every field null and every list not yet
		// created. Nothing is cached or shared between calls, so two calls never return the same
		// object.
		return new BusinessPartnerBulkReplicationRequestBusinessPartner();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationAddress }
	 * 
	 */
	public BusinessPartnerReplicationAddress createBusinessPartnerReplicationAddress() {
		// The address-related types below are plain constructions too. Filling in nested parts is
		// left to the caller through the setters and the live-list getters.
		return new BusinessPartnerReplicationAddress();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationAddressInformation }
	 * 
	 */
	public BusinessPartnerReplicationAddressInformation createBusinessPartnerReplicationAddressInformation() {
		return new BusinessPartnerReplicationAddressInformation();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationAddressUsage }
	 * 
	 */
	public BusinessPartnerReplicationAddressUsage createBusinessPartnerReplicationAddressUsage() {
		return new BusinessPartnerReplicationAddressUsage();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationCommon }
	 * 
	 */
	public BusinessPartnerReplicationCommon createBusinessPartnerReplicationCommon() {
		return new BusinessPartnerReplicationCommon();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationCommunicationPreference }
	 * 
	 */
	public BusinessPartnerReplicationCommunicationPreference createBusinessPartnerReplicationCommunicationPreference() {
		return new BusinessPartnerReplicationCommunicationPreference();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationCustomer }
	 * 
	 */
	public BusinessPartnerReplicationCustomer createBusinessPartnerReplicationCustomer() {
		return new BusinessPartnerReplicationCustomer();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationDeliveryTerms }
	 * 
	 */
	public BusinessPartnerReplicationDeliveryTerms createBusinessPartnerReplicationDeliveryTerms() {
		return new BusinessPartnerReplicationDeliveryTerms();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationEmail }
	 * 
	 */
	public BusinessPartnerReplicationEmail createBusinessPartnerReplicationEmail() {
		return new BusinessPartnerReplicationEmail();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationEmailUsage }
	 * 
	 */
	public BusinessPartnerReplicationEmailUsage createBusinessPartnerReplicationEmailUsage() {
		return new BusinessPartnerReplicationEmailUsage();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationFacsimile }
	 * 
	 */
	public BusinessPartnerReplicationFacsimile createBusinessPartnerReplicationFacsimile() {
		return new BusinessPartnerReplicationFacsimile();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationFacsimileUsage }
	 * 
	 */
	public BusinessPartnerReplicationFacsimileUsage createBusinessPartnerReplicationFacsimileUsage() {
		return new BusinessPartnerReplicationFacsimileUsage();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationIdentification }
	 * 
	 */
	public BusinessPartnerReplicationIdentification createBusinessPartnerReplicationIdentification() {
		return new BusinessPartnerReplicationIdentification();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationIndustrySector }
	 * 
	 */
	public BusinessPartnerReplicationIndustrySector createBusinessPartnerReplicationIndustrySector() {
		return new BusinessPartnerReplicationIndustrySector();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationMarketingAttributes }
	 * 
	 */
	public BusinessPartnerReplicationMarketingAttributes createBusinessPartnerReplicationMarketingAttributes() {
		return new BusinessPartnerReplicationMarketingAttributes();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationOrganisation }
	 * 
	 */
	public BusinessPartnerReplicationOrganisation createBusinessPartnerReplicationOrganisation() {
		return new BusinessPartnerReplicationOrganisation();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationOrganisationName }
	 * 
	 */
	public BusinessPartnerReplicationOrganisationName createBusinessPartnerReplicationOrganisationName() {
		return new BusinessPartnerReplicationOrganisationName();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationPerson }
	 * 
	 */
	public BusinessPartnerReplicationPerson createBusinessPartnerReplicationPerson() {
		return new BusinessPartnerReplicationPerson();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationPostalAddress }
	 * 
	 */
	public BusinessPartnerReplicationPostalAddress createBusinessPartnerReplicationPostalAddress() {
		return new BusinessPartnerReplicationPostalAddress();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationRole }
	 * 
	 */
	public BusinessPartnerReplicationRole createBusinessPartnerReplicationRole() {
		return new BusinessPartnerReplicationRole();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationSalesArrangement }
	 * 
	 */
	public BusinessPartnerReplicationSalesArrangement createBusinessPartnerReplicationSalesArrangement() {
		return new BusinessPartnerReplicationSalesArrangement();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationSingleInstance }
	 * 
	 */
	public BusinessPartnerReplicationSingleInstance createBusinessPartnerReplicationSingleInstance() {
		return new BusinessPartnerReplicationSingleInstance();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationTelephone }
	 * 
	 */
	public BusinessPartnerReplicationTelephone createBusinessPartnerReplicationTelephone() {
		return new BusinessPartnerReplicationTelephone();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationTelephoneUsage }
	 * 
	 */
	public BusinessPartnerReplicationTelephoneUsage createBusinessPartnerReplicationTelephoneUsage() {
		return new BusinessPartnerReplicationTelephoneUsage();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationText }
	 * 
	 */
	public BusinessPartnerReplicationText createBusinessPartnerReplicationText() {
		return new BusinessPartnerReplicationText();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationTextCollection }
	 * 
	 */
	public BusinessPartnerReplicationTextCollection createBusinessPartnerReplicationTextCollection() {
		return new BusinessPartnerReplicationTextCollection();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationWeb }
	 * 
	 */
	public BusinessPartnerReplicationWeb createBusinessPartnerReplicationWeb() {
		// A new Web has no URI and no usages. The URI element is mandatory in the schema, so
		// setURI must be called before marshalling for a schema-valid result.
		return new BusinessPartnerReplicationWeb();
	}

	/**
	 * Create an instance of {@link BusinessPartnerReplicationWebUsage }
	 * 
	 */
	public BusinessPartnerReplicationWebUsage createBusinessPartnerReplicationWebUsage() {
		// Usages are attached by adding the returned object to getWebUsage() on the owning Web.
		// This factory does not link the two.
		return new BusinessPartnerReplicationWebUsage();
	}

	/**
	 * Create an instance of {@link MDGBusinessDocumentBasicMessageHeader }
	 * 
	 */
	public MDGBusinessDocumentBasicMessageHeader createMDGBusinessDocumentBasicMessageHeader() {
		// This factory has no element-declaration methods, so none of these types is wrapped in a
		// JAXBElement here.
		return new MDGBusinessDocumentBasicMessageHeader();
	}

}
