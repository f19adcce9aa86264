/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

import java.util.Collections;

/**
 * Builds {@code INSERT INTO t (a, b) VALUES (?, ?)}.
 */
public class InsertStatement extends Statement
{
	public InsertStatement(final String table, final String delimiter)
	{
		super(table, delimiter);
	}

	@Override
	public String build()
	{
		return "INSERT INTO " + delimit(table) + " (" + columnList("") + ") VALUES ("
				+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
	}
}
