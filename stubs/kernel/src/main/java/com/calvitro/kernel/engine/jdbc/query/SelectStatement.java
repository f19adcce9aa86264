/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

/**
 * Builds {@code SELECT a, b FROM t [WHERE ...]}.
 */
public class SelectStatement extends Statement
{
	public SelectStatement(final String table, final String delimiter)
	{
		super(table, delimiter);
	}

	public SelectStatement where(final SqlCondition condition)
	{
		this.condition = condition;
		return this;
	}

	@Override
	public String build()
	{
		return "SELECT " + columnList("") + " FROM " + delimit(table) + whereClause();
	}
}
