package com.calvitro.datahub;

/**
 * Enumeration of all metadata records to be created for raw item types.
 */
public enum RawType
{
	/**
	 * Each constant's type code names one raw item metadata record.
	 */
	PRODUCT("TestRawProduct"),
	CATEGORY("TestRawCategory"),
	CUSTOMER("TestRawCustomer");

	private final String typeCode;

	RawType(final String tcode)
	{
		typeCode = tcode;
	}

	public String getTypeCode()
	{
		return typeCode;
	}
}
