/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.query;

/**
 * A column of a condition with the values it is compared to; the values are bound later, so only their number
 * counts here.
 */
public class SqlColumn
{
	private final String name;
	private final Object[] values;

	public SqlColumn(final String name, final Object... values)
	{
		this.name = name;
		this.values = values;
	}

	String getName()
	{
		return name;
	}

	Object[] getValues()
	{
		return values;
	}
}
