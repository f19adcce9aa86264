/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base of the SQL statement builders: a table, its columns and an optional condition. Every value is a {@code ?}
 * placeholder, and identifiers are wrapped in the delimiter.
 */
public abstract class Statement
{
	protected final String table;
	protected final String delimiter;
	protected final List<String> columns = new ArrayList<>();
	protected SqlCondition condition;

	/**
	 * @param delimiter the identifier delimiter, empty for plain identifiers
	 */
	protected Statement(final String table, final String delimiter)
	{
		this.table = table;
		this.delimiter = delimiter;
	}

	public Statement addColumn(final String column)
	{
		columns.add(column);
		return this;
	}

	/**
	 * @return the SQL text
	 */
	public abstract String build();

	/**
	 * @return the condition {@code column = ?}
	 */
	public static SqlCondition eq(final String column)
	{
		return new SqlCondition(new SqlColumn(column), SqlCondition.ConditionType.EQ);
	}

	/**
	 * @return the condition {@code column IN (?, ...)} with one placeholder per value
	 */
	public static SqlCondition in(final String column, final Collection<?> values)
	{
		return new SqlCondition(new SqlColumn(column, values.toArray()), SqlCondition.ConditionType.IN);
	}

	protected String delimit(final String identifier)
	{
		return delimiter + identifier + delimiter;
	}

	protected String columnList(final String suffix)
	{
		return columns.stream().map(c -> delimit(c) + suffix).collect(Collectors.joining(", "));
	}

	protected String whereClause()
	{
		return condition == null ? "" : " WHERE " + condition.build(this);
	}
}
