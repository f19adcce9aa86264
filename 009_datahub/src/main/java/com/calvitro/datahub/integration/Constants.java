/*
 * Holds the string keys shared by the IDoc digester rules and mapping services. It covers the feed
 * name, raw type and extension source each rule sets, and the IDoc names returned by getIdocName.
 * It also holds segment tags that are compared with the name passed to customSegmentEndHandler,
 * and hyphen-joined element paths that are compared with getFullQualifiedFieldName output. Several
 * paths and the raw model attribute names also serve as keys written into fragment value maps, so
 * changing a value here changes the keys those maps carry.
 */
package com.calvitro.datahub.integration;

/**
 * Integration data constants.
 */
public class Constants
{

	/**
	 * Every digester rule shown sets this extension source, including the consumer rule.
	 */
	public static final String RAWFRAGMENTDATA_EXTENSIONSOURCE_SAPCUSTOMER = "sapcustomer";

	public static final String RAWFRAGMENTDATA_FEEDNAME_DEFAULT_FEED = "DEFAULT_FEED";
	/**
	 * The address and DEBMAS customer rules use the SAPCUSTOMER inbound feed; the consumer rule
	 * uses the SAPCONSUMER inbound feed.
	 */
	public static final String RAWFRAGMENTDATA_FEEDNAME_SAPCUSTOMER_INBOUND_FEED = "SAPCUSTOMER_INBOUND_FEED";
	public static final String RAWFRAGMENTDATA_FEEDNAME_SAPCUSTOMER_OUTBOUND_FEED = "SAPCUSTOMER_OUTBOUND_FEED";
	public static final String RAWFRAGMENTDATA_FEEDNAME_SAPCONSUMER_INBOUND_FEED = "SAPCONSUMER_INBOUND_FEED";
	public static final String RAWFRAGMENTDATA_FEEDNAME_SAPCONSUMER_OUTBOUND_FEED = "SAPCONSUMER_OUTBOUND_FEED";

	/**
	 * RawCustomer is the type set by the customer and address rules; the consumer rule sets the
	 * longer consumer type name.
	 */
	public static final String RAWFRAGMENTDATA_TYPE_RAWCUSTOMER = "RawCustomer";
	public static final String RAWFRAGMENTDATA_TYPE_RAWCONSUMER = "RawSapErpConsumerReplicationNotification";

	/**
	 * These names are returned by getIdocName; the consumer mapping service returns the
	 * RAW-CONSUMER variant.
	 */
	public static final String DEBMAS07_4_RAW_CUSTOMER_IDOC_NAME = "DEBMAS07=>RAW-CUSTOMER";
	public static final String DEBMAS07_4_RAW_CONSUMER_IDOC_NAME = "DEBMAS07=>RAW-CONSUMER";
	public static final String ADRMAS03_IDOC_NAME = "ADRMAS03";

	public static final String ADR3MAS03_IDOC_NAME = "ADR3MAS03";

	/**
	 * Bare segment tags, compared with the segment name at segment end rather than with a full
	 * path.
	 */
	public static final String DEBMAS_IDOC_SEGMENT_PARTNER = "E1KNVKM";
	public static final String DEBMAS_IDOC_SEGMENT_SALES_AREA = "E1KNVVM";
	public static final String DEBMAS_IDOC_SEGMENT_PARTNER_FUNCTION = "E1KNVPM";
	/**
	 * Full paths as built by getFullQualifiedFieldName; the DEBMAS rule also uses the KUNNR and
	 * NAME1 paths as value-map keys, with KUNNR as its fragment key.
	 */
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_KUNNR = "E1KNA1M-KUNNR";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_NAME1 = "E1KNA1M-NAME1";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVKM_PARNR = "E1KNA1M-E1KNVKM-PARNR";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_VKORG = "E1KNA1M-E1KNVVM-VKORG";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_VTWEG = "E1KNA1M-E1KNVVM-VTWEG";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_SPART = "E1KNA1M-E1KNVVM-SPART";

	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_E1KNVPM_MSGFN = "E1KNA1M-E1KNVVM-E1KNVPM-MSGFN";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_E1KNVPM_KUNN2 = "E1KNA1M-E1KNVVM-E1KNVPM-KUNN2";
	public static final String DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_KONDA = "E1KNA1M-E1KNVVM-KONDA";

	/**
	 * The ADRMAS rule uses these as its fragment keys, and the ADR3MAS rule writes them in
	 * setValueMapKeys.
	 */
	public static final String ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_ID = "E1ADRMAS-OBJ_ID";
	public static final String ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_TYPE = "E1ADRMAS-OBJ_TYPE";

	/**
	 * The TELEPHONE and FAX tags have identical values in the ADR3MAS and ADRMAS variants, so both
	 * address rules react to the same segment tags.
	 */
	public static final String ADR3MAS_IDOC_SEGMENT_PARTNER = "E1BPAD3VL";
	public static final String ADR3MAS_IDOC_SEGMENT_PARTNER_SMTP = "E1BPADSMTP";
	public static final String ADR3MAS_IDOC_SEGMENT_TELEPHONE = "E1BPADTEL";
	public static final String ADRMAS_IDOC_SEGMENT_TELEPHONE = "E1BPADTEL";
	public static final String ADR3MAS_IDOC_SEGMENT_FAX = "E1BPADFAX";
	public static final String ADRMAS_IDOC_SEGMENT_FAX = "E1BPADFAX";


	/**
	 * The DEBMAS rule writes OBJ_ID_P and OBJ_ID_C as partner and customer keys, and the ADR3MAS
	 * rule uses them as its fragment keys.
	 */
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_P = "E1ADR3MAS-OBJ_ID_P";
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_C = "E1ADR3MAS-OBJ_ID_C";
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_TYPE_P = "E1ADR3MAS-OBJ_TYPE_P";
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADTEL_R_3_USER = "E1ADR3MAS-E1BPADTEL-R_3_USER";
	public static final String ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADTEL_R_3_USER = "E1ADRMAS-E1BPADTEL-R_3_USER";
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADTEL_TEL_NO = "E1ADR3MAS-E1BPADTEL-TEL_NO";
	public static final String ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADTEL_TEL_NO = "E1ADRMAS-E1BPADTEL-TEL_NO";
	public static final String ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADFAX_FAX_NO = "E1ADR3MAS-E1BPADFAX-FAX_NO";
	public static final String ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADFAX_FAX_NO = "E1ADRMAS-E1BPADFAX-FAX_NO";

	/**
	 * These are link attributes that tie an address to a contact or customer, or a sales-area
	 * customer to its parent.
	 */
	public static final String RAWMODEL_ATTRIBUTE_ADRREL_CONTACT_ID = "ADRREL_CONTACT_ID";
	public static final String RAWMODEL_ATTRIBUTE_ADRREL_CUSTOMER_ID = "ADRREL_CUSTOMER_ID";
	public static final String RAWMODEL_ATTRIBUTE_PARENT_CUSTOMER_ID = "PARENT_CUSTOMER_ID";

	public static final String RAWMODEL_ATTRIBUTE_ISO_CODE = "isoCode";
	/**
	 * The address rules store telephone and fax values under these three names, and their finish
	 * checks for exactly these three keys when deletion is active.
	 */
	public static final String RAWMODEL_ATTRIBUTE_TELEPHONE_MOBILE = "TELEPHONE_MOBILE";
	public static final String RAWMODEL_ATTRIBUTE_TELEPHONE_NUMBER = "TELEPHONE_NUMBER";
	public static final String RAWMODEL_ATTRIBUTE_FAX_NUMBER = "FAX_NUMBER";
	/**
	 * The ADRMAS rule compares OBJ_TYPE with these values: KNA1 selects ADRREL_CUSTOMER_ID and
	 * BUS1006001 selects ADRREL_CONTACT_ID.
	 */
	public static final String ADDRESS_OBJECT_TYPE_BUS1006001 = "BUS1006001";
	public static final String ADDRESS_OBJECT_TYPE_KNA1 = "KNA1";
	public static final String RAWMODEL_ATTRIBUTE_LOCALIZED_NAME = "LOCALIZED_NAME";
	/**
	 * Deletion entries give the attribute being emptied this value.
	 */
	public static final String EMPTY_VALUE="";

}
