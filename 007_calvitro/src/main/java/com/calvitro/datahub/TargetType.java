package com.calvitro.datahub;

/**
 * Defines item types used during target item tests.
 */
public enum TargetType
{
	/**
	 * Each constant's type code names one target item type used in tests.
	 */
	APPAREL_PRODUCT("TestApparelProduct"),
	CATEGORY("TestCategory"),
	ADDRESS("TestAddress"),
	PRODUCT("TestProduct");

	private final String typeCode;

	TargetType(final String tcode)
	{
		typeCode = tcode;
	}

	public String getTypeCode()
	{
		return typeCode;
	}
}
