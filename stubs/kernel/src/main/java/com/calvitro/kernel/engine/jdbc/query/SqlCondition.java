/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A condition on one column, optionally joined with further conditions by AND.
 */
public class SqlCondition
{
	/**
	 * How the column is compared: {@code = ?} or {@code IN (?, ...)}.
	 */
	public enum ConditionType
	{
		EQ, IN
	}

	private final SqlColumn column;
	private final ConditionType type;
	private final List<SqlCondition> others = new ArrayList<>();

	public SqlCondition(final SqlColumn column, final ConditionType type)
	{
		this.column = column;
		this.type = type;
	}

	/**
	 * Adds a condition that must hold as well.
	 *
	 * @return this condition
	 */
	public SqlCondition and(final SqlCondition other)
	{
		others.add(other);
		return this;
	}

	String build(final Statement statement)
	{
		final String comparison = type == ConditionType.EQ ? " = ?"
				: " IN (" + String.join(", ", Collections.nCopies(column.getValues().length, "?")) + ")";
		final StringBuilder sql = new StringBuilder(statement.delimit(column.getName())).append(comparison);
		for (final SqlCondition other : others)
		{
			sql.append(" AND ").append(other.build(statement));
		}
		return sql.toString();
	}
}
