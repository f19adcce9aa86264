package com.calvitro.datahub;

/**
 * Enumeration of all metadata records for canonical types to be created by the transformation unit tests.
 */
public enum CanonicalType
{
	/**
	 * Each constant carries the type code under which its canonical metadata record is created.
	 */
	PRODUCT("TestCanonicalProduct"),
	VARIANT("TestCanonicalVariant"),
	CATEGORY("TestCanonicalCategory"),
	ADDRESS("TestCanonicalAddress"),
	CUSTOMER_ADDRESS_REL("TestCanonicalCustomerAddressRel"),
	CUSTOMER("TestCanonicalCustomer");

	private final String typeCode;

	CanonicalType(final String tcode)
	{
		typeCode = tcode;
	}

	public String getTypeCode()
	{
		return typeCode;
	}
}
