/*
 * Serves as the JAXB registry for this package, through which a context built on the package finds
 * the bound classes from these methods' return types. Each method returns a fresh instance made
 * with its default constructor, and the factory keeps no state between calls. For the classes
 * shown in this package that means null or false fields and lists not yet created.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * The public no-argument constructor lets JAXB instantiate the registry; it holds no fields,
     * so one instance can serve any number of callers.
     */
    public ObjectFactory() {

    }

    public AcademicTitleCode createAcademicTitleCode() {
        return new AcademicTitleCode();
    }

    public AddressRepresentationCode createAddressRepresentationCode() {
        return new AddressRepresentationCode();
    }

    public AddressUsageCode createAddressUsageCode() {
        return new AddressUsageCode();
    }

    public Amount createAmount() {
        return new Amount();
    }

    /**
     * Attachment is the type Document holds in its attachment field.
     */
    public Attachment createAttachment() {
        return new Attachment();
    }

    public AttachmentFolder createAttachmentFolder() {
        return new AttachmentFolder();
    }

    public BusinessDocumentMessageHeader createBusinessDocumentMessageHeader() {
        return new BusinessDocumentMessageHeader();
    }

    public BusinessDocumentMessageHeaderParty createBusinessDocumentMessageHeaderParty() {
        return new BusinessDocumentMessageHeaderParty();
    }

    public BusinessDocumentMessageHeaderPartyContactPerson createBusinessDocumentMessageHeaderPartyContactPerson() {
        return new BusinessDocumentMessageHeaderPartyContactPerson();
    }

    public BusinessDocumentMessageID createBusinessDocumentMessageID() {
        return new BusinessDocumentMessageID();
    }

    public BusinessScope createBusinessScope() {
        return new BusinessScope();
    }

    public BusinessScopeID createBusinessScopeID() {
        return new BusinessScopeID();
    }

    public BusinessScopeInstanceID createBusinessScopeInstanceID() {
        return new BusinessScopeInstanceID();
    }

    public BusinessScopeTypeCode createBusinessScopeTypeCode() {
        return new BusinessScopeTypeCode();
    }

    public CLOSEDDatePeriod createCLOSEDDatePeriod() {
        return new CLOSEDDatePeriod();
    }

    public CashDiscountTermsCode createCashDiscountTermsCode() {
        return new CashDiscountTermsCode();
    }

    public CommunicationAddressUsage createCommunicationAddressUsage() {
        return new CommunicationAddressUsage();
    }

    public CommunicationAddressUsageCode createCommunicationAddressUsageCode() {
        return new CommunicationAddressUsageCode();
    }

    public CommunicationMediumTypeCode createCommunicationMediumTypeCode() {
        return new CommunicationMediumTypeCode();
    }

    public CompanyLegalFormCode createCompanyLegalFormCode() {
        return new CompanyLegalFormCode();
    }

    public ContactPersonInternalID createContactPersonInternalID() {
        return new ContactPersonInternalID();
    }

    public CustomerGroupCode createCustomerGroupCode() {
        return new CustomerGroupCode();
    }

    /**
     * Description instances are used by both Document and DocumentProperty, each holding one in
     * its description field.
     */
    public Description createDescription() {
        return new Description();
    }

    public DistributionChannelCode createDistributionChannelCode() {
        return new DistributionChannelCode();
    }

    public DivisionCode createDivisionCode() {
        return new DivisionCode();
    }

    /**
     * The new Document has null object fields, false for its two primitive indicators, and no
     * property list until getProperty is called.
     */
    public Document createDocument() {
        return new Document();
    }

    /**
     * The returned property's three flags start false and its value list stays null until getValue
     * is first called.
     */
    public DocumentProperty createDocumentProperty() {
        return new DocumentProperty();
    }

    /**
     * All four value slots start null, so an untouched instance marshals with no child elements.
     */
    public DocumentPropertyValue createDocumentPropertyValue() {
        return new DocumentPropertyValue();
    }

    /**
     * DocumentTypeCode is the type of Document's TypeCode element.
     */
    public DocumentTypeCode createDocumentTypeCode() {
        return new DocumentTypeCode();
    }

    public EXTENDEDEmailURI createEXTENDEDEmailURI() {
        return new EXTENDEDEmailURI();
    }

    public EmailURI createEmailURI() {
        return new EmailURI();
    }

    public EncryptedPhoneNumber createEncryptedPhoneNumber() {
        return new EncryptedPhoneNumber();
    }

    public FamilyNamePrefixCode createFamilyNamePrefixCode() {
        return new FamilyNamePrefixCode();
    }

    /**
     * FormOfAddressCode is the type of the first element of OrganisationNameEncrypted.
     */
    public FormOfAddressCode createFormOfAddressCode() {
        return new FormOfAddressCode();
    }

    public Incoterms createIncoterms() {
        return new Incoterms();
    }

    public IndustrialSectorCode createIndustrialSectorCode() {
        return new IndustrialSectorCode();
    }

    public IndustryClassificationSystemCode createIndustryClassificationSystemCode() {
        return new IndustryClassificationSystemCode();
    }

    public Log createLog() {
        return new Log();
    }

    public LogItem createLogItem() {
        return new LogItem();
    }

    public LogItemCategoryCode createLogItemCategoryCode() {
        return new LogItemCategoryCode();
    }

    public LogItemNotePlaceholderSubstitutionList createLogItemNotePlaceholderSubstitutionList() {
        return new LogItemNotePlaceholderSubstitutionList();
    }

    public MEDIUMName createMEDIUMName() {
        return new MEDIUMName();
    }

    public MaritalStatusCode createMaritalStatusCode() {
        return new MaritalStatusCode();
    }

    /**
     * Measure is the type of Document's FileSizeMeasure element.
     */
    public Measure createMeasure() {
        return new Measure();
    }

    public NOCONVERSIONObjectID createNOCONVERSIONObjectID() {
        return new NOCONVERSIONObjectID();
    }

    /**
     * NamespaceURI is the type of DocumentProperty's NamespaceURI element.
     */
    public NamespaceURI createNamespaceURI() {
        return new NamespaceURI();
    }

    public NielsenRegionCode createNielsenRegionCode() {
        return new NielsenRegionCode();
    }

    public OccupationCode createOccupationCode() {
        return new OccupationCode();
    }

    /**
     * Returns a name whose five fields are all null; the four name lines are plain strings with no
     * length limit applied here.
     */
    public OrganisationNameEncrypted createOrganisationNameEncrypted() {
        return new OrganisationNameEncrypted();
    }

    public PartyIdentifierTypeCode createPartyIdentifierTypeCode() {
        return new PartyIdentifierTypeCode();
    }

    public PartyInternalID createPartyInternalID() {
        return new PartyInternalID();
    }

    public PartyStandardID createPartyStandardID() {
        return new PartyStandardID();
    }

    public PersonNameEncrypted createPersonNameEncrypted() {
        return new PersonNameEncrypted();
    }

    public PersonNameFormatCode createPersonNameFormatCode() {
        return new PersonNameFormatCode();
    }

    public PersonNameSupplementCode createPersonNameSupplementCode() {
        return new PersonNameSupplementCode();
    }

    public PhoneNumber createPhoneNumber() {
        return new PhoneNumber();
    }

    public ProcessComponentCode createProcessComponentCode() {
        return new ProcessComponentCode();
    }

    public Quantity createQuantity() {
        return new Quantity();
    }

    public RegionCode createRegionCode() {
        return new RegionCode();
    }

    public SalutationText createSalutationText() {
        return new SalutationText();
    }

    /**
     * Document marks SystemAdministrativeData as required, and this method is one way to build the
     * instance handed to setSystemAdministrativeData before marshalling.
     */
    public SystemAdministrativeData createSystemAdministrativeData() {
        return new SystemAdministrativeData();
    }

    public Text createText() {
        return new Text();
    }

    public TextCollectionTextTypeCode createTextCollectionTextTypeCode() {
        return new TextCollectionTextTypeCode();
    }

    /**
     * UUID here is this package's bound class, not java.util.UUID, so code importing both must
     * qualify one of them.
     */
    public UUID createUUID() {
        return new UUID();
    }

}
