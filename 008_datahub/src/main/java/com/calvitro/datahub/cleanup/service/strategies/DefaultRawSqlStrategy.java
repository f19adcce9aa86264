/*
 * Builds delimited SQL that selects RawItem ids with PROCESSED status and deletes those rows by
 * id. For example, with a double-quote delimiter escape("RawItem") wraps the table name in double
 * quotes.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

public class DefaultRawSqlStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy
{

	/**
	 * The no-argument form uses an empty delimiter, which leaves names unquoted.
	 */
	public DefaultRawSqlStrategy()
	{
		this("");
	}

	public DefaultRawSqlStrategy(final String delimiterToken)
	{
		super(delimiterToken);
	}

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// A single delete that takes the ids chosen by getIdSql as :ids.
		final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(UpdateSqlStatement.builder()
				.appendSql("DELETE").appendSql("FROM").appendSql(escape("RawItem"))
				.appendSql("WHERE").appendSql(escape("id")).appendSql("IN (:ids)")
				.build());
		return updateSqlStatements;
	}

	@Override
	public String getIdSql()
	{
		final StringBuilder selectIds = new StringBuilder("SELECT ")
				.append(escape("id"))
				.append(" FROM ").append(escape("RawItem"))
				.append(" WHERE ").append(escape("status")).append(" = '").append(PROCESSED).append("'");
		return selectIds.toString();
	}
}
