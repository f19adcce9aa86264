/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

/**
 * Builds {@code DELETE FROM t [WHERE ...]}.
 */
public class DeleteStatement extends Statement
{
	public DeleteStatement(final String table, final String delimiter)
	{
		super(table, delimiter);
	}

	public DeleteStatement where(final SqlCondition condition)
	{
		this.condition = condition;
		return this;
	}

	@Override
	public String build()
	{
		return "DELETE FROM " + delimit(table) + whereClause();
	}
}
