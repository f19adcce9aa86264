/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

/**
 * Builds {@code UPDATE t SET a = ?, b = ? [WHERE ...]}.
 */
public class UpdateStatement extends Statement
{
	public UpdateStatement(final String table, final String delimiter)
	{
		super(table, delimiter);
	}

	public UpdateStatement where(final SqlCondition condition)
	{
		this.condition = condition;
		return this;
	}

	@Override
	public String build()
	{
		return "UPDATE " + delimit(table) + " SET " + columnList(" = ?") + whereClause();
	}
}
