/*
 * Holds one string constant naming a raw order field key, so every user of the key shares a single
 * spelling.
 */
package com.calvitro.datahub.sapproductconfiguration.constants;

public class RawSapErpOrderFields
{
	public static final String E1EDP01_UEPOS = "E1EDP01-UEPOS";
}
