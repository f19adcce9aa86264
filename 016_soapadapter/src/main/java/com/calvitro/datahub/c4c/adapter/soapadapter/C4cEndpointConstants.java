package com.calvitro.datahub.c4c.adapter.soapadapter;

/**
 * A set of constants used for publication from datahub to C4C
 *
 */
public class C4cEndpointConstants
{
	/** Action code for publication */
	public static final String ACTION_CODE_VALUE = "04";

	/** notify target system that category code is 1 */
	public static final String CATEGORY_CODE_VALUE = "1";

	/**
	 * Default address usage value
	 */
	public static final String ADDRESS_USAGE_DEFAULT_ADDRESS_VALUE = "XXDEFAULT";

	/**
	 * Default bill to address usage value
	 */
	public static final String ADDRESS_USAGE_BILL_TO_ADDRESS_VALUE = "BILL_TO";

	/**
	 * Default ship to address usage value
	 */
	public static final String ADDRESS_USAGE_SHIP_TO_ADDRESS_VALUE = "SHIP_TO";

	/**
	 * Default email usage code value
	 */
	public static final String EMAIL_USAGE_CODE_DEFAULT_VALUE = "AD_DEFAULT";

	/**
	 * Default telephone usage code value
	 */
	public static final String TELEPHONE_USAGE_DEFAULT_PHONE_VALUE = "AD_DEFAULT";

	/**
	 * Default Facsimile usage code value
	 */
	public static final String FACSIMILE_USAGE_DEFAULT_FAX_VALUE = "AD_DEFAULT";

	/**
	 * Default Mobile usage code value
	 */
	public static final String MOBILE_USAGE_DEFAULT_PHONE_VALUE = "AD_MBDEFAU";

}
