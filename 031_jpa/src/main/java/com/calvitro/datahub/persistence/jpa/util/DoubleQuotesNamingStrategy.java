/*
 * Wraps each table and column name from Hibernate's default naming strategy in double quotes, so
 * property orderDate becomes column "orderDate".
 */
package com.calvitro.datahub.persistence.jpa.util;

import org.hibernate.cfg.DefaultNamingStrategy;


@SuppressWarnings("deprecation")
public class DoubleQuotesNamingStrategy extends DefaultNamingStrategy
{
	/**
	 * Keeps no per-call state, so one shared instance serves every caller.
	 */
	public static final DoubleQuotesNamingStrategy INSTANCE = new DoubleQuotesNamingStrategy();
	private static final String quote = "\"";

	@Override
	public String tableName(final String tableName)
	{
		return quote + super.tableName(tableName) + quote;
	}

	@Override
	public String columnName(final String columnName)
	{
		return quote + super.columnName(columnName) + quote;
	}

	@Override
	public String propertyToColumnName(final String propertyName)
	{
		return quote + super.propertyToColumnName(propertyName) + quote;
	}
}
