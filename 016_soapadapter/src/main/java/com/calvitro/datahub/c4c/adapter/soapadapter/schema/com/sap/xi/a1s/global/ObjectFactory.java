package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.sap.xi.A1S.Global package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.sap.xi.A1S.Global
     *
     */
    public ObjectFactory() {
        // NOP
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationRequest }
     *
     * @return BusinessPartnerReplicationRequest instance
     */
    public BusinessPartnerReplicationRequest createBusinessPartnerReplicationRequest() {
        // @XmlRegistry makes this class the registry JAXB looks up when a context is built from
        // this package name. The types returned here become known to that context. Removing a
        // method can leave its type unbound unless another bound class references it. Every method
        // returns a new instance on each call and never shares one.
        return new BusinessPartnerReplicationRequest();
    }

    /**
     * Create an instance of {@link BusinessPartnerBulkReplicationRequestBusinessPartner }
     *
     * @return BusinessPartnerBulkReplicationRequestBusinessPartner instance
     */
    public BusinessPartnerBulkReplicationRequestBusinessPartner createBusinessPartnerBulkReplicationRequestBusinessPartner() {
        // Like the other factory methods, this only constructs the object. No fields are filled in
        // here.
        return new BusinessPartnerBulkReplicationRequestBusinessPartner();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationAddress }
     *
     * @return BusinessPartnerReplicationAddress instance
     */
    public BusinessPartnerReplicationAddress createBusinessPartnerReplicationAddress() {
        return new BusinessPartnerReplicationAddress();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationAddressInformation }
     *
     * @return BusinessPartnerReplicationAddressInformation instance
     */
    public BusinessPartnerReplicationAddressInformation createBusinessPartnerReplicationAddressInformation() {
        return new BusinessPartnerReplicationAddressInformation();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationAddressUsage }
     *
     * @return BusinessPartnerReplicationAddressUsage instance
     */
    public BusinessPartnerReplicationAddressUsage createBusinessPartnerReplicationAddressUsage() {
        return new BusinessPartnerReplicationAddressUsage();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationCommon }
     *
     * @return BusinessPartnerReplicationCommon instance
     */
    public BusinessPartnerReplicationCommon createBusinessPartnerReplicationCommon() {
        return new BusinessPartnerReplicationCommon();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationCommunicationPreference }
     *
     * @return BusinessPartnerReplicationCommunicationPreference instance
     */
    public BusinessPartnerReplicationCommunicationPreference createBusinessPartnerReplicationCommunicationPreference() {
        return new BusinessPartnerReplicationCommunicationPreference();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationCustomer }
     *
     * @return BusinessPartnerReplicationCustomer instance
     */
    public BusinessPartnerReplicationCustomer createBusinessPartnerReplicationCustomer() {
        return new BusinessPartnerReplicationCustomer();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationDeliveryTerms }
     *
     * @return BusinessPartnerReplicationDeliveryTerms instance
     */
    public BusinessPartnerReplicationDeliveryTerms createBusinessPartnerReplicationDeliveryTerms() {
        return new BusinessPartnerReplicationDeliveryTerms();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationEmail }
     *
     * @return BusinessPartnerReplicationEmail instance
     */
    public BusinessPartnerReplicationEmail createBusinessPartnerReplicationEmail() {
        return new BusinessPartnerReplicationEmail();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationEmailUsage }
     *
     * @return BusinessPartnerReplicationEmailUsage instance
     */
    public BusinessPartnerReplicationEmailUsage createBusinessPartnerReplicationEmailUsage() {
        return new BusinessPartnerReplicationEmailUsage();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationFacsimile }
     *
     * @return BusinessPartnerReplicationFacsimile instance
     */
    public BusinessPartnerReplicationFacsimile createBusinessPartnerReplicationFacsimile() {
        return new BusinessPartnerReplicationFacsimile();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationFacsimileUsage }
     *
     * @return BusinessPartnerReplicationFacsimileUsage instance
     */
    public BusinessPartnerReplicationFacsimileUsage createBusinessPartnerReplicationFacsimileUsage() {
        return new BusinessPartnerReplicationFacsimileUsage();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationIdentification }
     *
     * @return BusinessPartnerReplicationIdentification instance
     */
    public BusinessPartnerReplicationIdentification createBusinessPartnerReplicationIdentification() {
        return new BusinessPartnerReplicationIdentification();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationIndustrySector }
     *
     * @return BusinessPartnerReplicationIndustrySector instance
     */
    public BusinessPartnerReplicationIndustrySector createBusinessPartnerReplicationIndustrySector() {
        return new BusinessPartnerReplicationIndustrySector();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationMarketingAttributes }
     *
     * @return BusinessPartnerReplicationMarketingAttributes instance
     */
    public BusinessPartnerReplicationMarketingAttributes createBusinessPartnerReplicationMarketingAttributes() {
        return new BusinessPartnerReplicationMarketingAttributes();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationOrganisation }
     *
     * @return BusinessPartnerReplicationOrganisation instance
     */
    public BusinessPartnerReplicationOrganisation createBusinessPartnerReplicationOrganisation() {
        return new BusinessPartnerReplicationOrganisation();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationOrganisationName }
     *
     * @return BusinessPartnerReplicationOrganisationName instance
     */
    public BusinessPartnerReplicationOrganisationName createBusinessPartnerReplicationOrganisationName() {
        return new BusinessPartnerReplicationOrganisationName();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationPerson }
     *
     * @return BusinessPartnerReplicationPerson instance
     */
    public BusinessPartnerReplicationPerson createBusinessPartnerReplicationPerson() {
        return new BusinessPartnerReplicationPerson();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationPostalAddress }
     *
     * @return BusinessPartnerReplicationPostalAddress instance
     */
    public BusinessPartnerReplicationPostalAddress createBusinessPartnerReplicationPostalAddress() {
        return new BusinessPartnerReplicationPostalAddress();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationRole }
     *
     * @return BusinessPartnerReplicationRole instance
     */
    public BusinessPartnerReplicationRole createBusinessPartnerReplicationRole() {
        return new BusinessPartnerReplicationRole();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationSalesArrangement }
     *
     * @return BusinessPartnerReplicationSalesArrangement instance
     */
    public BusinessPartnerReplicationSalesArrangement createBusinessPartnerReplicationSalesArrangement() {
        return new BusinessPartnerReplicationSalesArrangement();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationSingleInstance }
     *
     * @return BusinessPartnerReplicationSingleInstance instance
     */
    public BusinessPartnerReplicationSingleInstance createBusinessPartnerReplicationSingleInstance() {
        return new BusinessPartnerReplicationSingleInstance();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationTelephone }
     *
     * @return BusinessPartnerReplicationTelephone instance
     */
    public BusinessPartnerReplicationTelephone createBusinessPartnerReplicationTelephone() {
        return new BusinessPartnerReplicationTelephone();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationTelephoneUsage }
     *
     * @return BusinessPartnerReplicationTelephoneUsage instance
     */
    public BusinessPartnerReplicationTelephoneUsage createBusinessPartnerReplicationTelephoneUsage() {
        return new BusinessPartnerReplicationTelephoneUsage();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationText }
     *
     * @return BusinessPartnerReplicationText instance
     */
    public BusinessPartnerReplicationText createBusinessPartnerReplicationText() {
        // Instances created here are the element type of the list returned by
        // BusinessPartnerReplicationTextCollection.getText.
        return new BusinessPartnerReplicationText();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationTextCollection }
     *
     * @return BusinessPartnerReplicationTextCollection instance
     */
    public BusinessPartnerReplicationTextCollection createBusinessPartnerReplicationTextCollection() {
        // The new collection's text list starts null. It is created on the first getText call, and
        // both attributes start null, so they are omitted.
        return new BusinessPartnerReplicationTextCollection();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationWeb }
     *
     * @return BusinessPartnerReplicationWeb instance
     */
    public BusinessPartnerReplicationWeb createBusinessPartnerReplicationWeb() {
        // In the new instance, uri starts null even though the schema marks URI as required, so
        // callers must set it. webUsage is created lazily by getWebUsage.
        return new BusinessPartnerReplicationWeb();
    }

    /**
     * Create an instance of {@link BusinessPartnerReplicationWebUsage }
     *
     * @return BusinessPartnerReplicationWebUsage instance
     */
    public BusinessPartnerReplicationWebUsage createBusinessPartnerReplicationWebUsage() {
        // In the new instance, usage starts null even though the schema requires Usage. It must be
        // set before the object is marshalled to match the schema.
        return new BusinessPartnerReplicationWebUsage();
    }

    /**
     * Create an instance of {@link MDGBusinessDocumentBasicMessageHeader }
     *
     * @return MDGBusinessDocumentBasicMessageHeader instance
     */
    public MDGBusinessDocumentBasicMessageHeader createMDGBusinessDocumentBasicMessageHeader() {
        return new MDGBusinessDocumentBasicMessageHeader();
    }

}
