/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.ddl;

import org.apache.ddlutils.Platform;

/**
 * Tells the database specifics of a DdlUtils platform.
 */
public class DdlGenerator
{
	private final Platform platform;

	public DdlGenerator(final Platform platform)
	{
		this.platform = platform;
	}

	/**
	 * @return the identifier delimiter, empty when the platform's delimited identifier mode is off
	 */
	public String getDelimiterToken()
	{
		return platform.isDelimitedIdentifierModeOn() ? platform.getPlatformInfo().getDelimiterToken() : "";
	}

	/**
	 * @return the platform name, e.g. HsqlDb, MySQL, MsSql, Oracle
	 */
	public String getDatabaseName()
	{
		return platform.getName();
	}
}
