/*
 * Lists three address kinds; each holds an interned code equal to its constant name, and getType
 * reports the enum's simple class name.
 */
package com.calvitro.datahub.sapcustomer.domain;

public enum AddressType
{
	SHIP_TO("SHIP_TO"), BILL_TO("BILL_TO"), DEFAULT("DEFAULT");

	public static final String _TYPECODE = "AddressType";

	private final String code;

	AddressType(final String code)
	{
		this.code = code.intern();
	}

	public String getCode()
	{
		return code;
	}

	public String getType()
	{
		return this.getClass().getSimpleName();
	}
}
