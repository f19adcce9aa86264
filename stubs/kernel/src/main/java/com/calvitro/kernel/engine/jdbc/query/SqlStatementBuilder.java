/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

import org.apache.ddlutils.Platform;

/**
 * Creates statements whose identifiers are delimited as the platform does: with its delimiter token when its
 * delimited identifier mode is on, plain otherwise.
 */
public class SqlStatementBuilder
{
	private final String delimiter;

	public SqlStatementBuilder(final Platform platform)
	{
		this.delimiter = platform.isDelimitedIdentifierModeOn() ? platform.getPlatformInfo().getDelimiterToken() : "";
	}

	public InsertStatement createInsert(final String table)
	{
		return new InsertStatement(table, delimiter);
	}

	public SelectStatement createSelect(final String table)
	{
		return new SelectStatement(table, delimiter);
	}

	public DeleteStatement createDelete(final String table)
	{
		return new DeleteStatement(table, delimiter);
	}
}
