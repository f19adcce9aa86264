/*
 * Builds delimited SQL that selects TargetSystemPub ids whose status differs from IN_PROGRESS and
 * deletes the TargetItem rows linked to them through targetsystempublication.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

public class DefaultTargetSqlStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy
{
	/**
	 * Delegates with an empty delimiter, so table and column names stay unquoted.
	 */
	public DefaultTargetSqlStrategy()
	{
		this("");
	}

	public DefaultTargetSqlStrategy(final String delimiterToken)
	{
		super(delimiterToken);
	}

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		return Arrays.asList(UpdateSqlStatement.builder()
				.appendSql("DELETE").appendSql("FROM").appendSql(escape("TargetItem"))
				.appendSql("WHERE").appendSql(escape("targetsystempublication")).appendSql("IN (:ids)")
				.build());
	}

	@Override
	public String getIdSql()
	{
		// The <> test keeps the items of running publications; every other status qualifies.
		final StringBuilder selectIds = new StringBuilder("SELECT ").append(escape("id"))
				.append(" FROM ").append(escape("TargetSystemPub"))
				.append(" WHERE ").append(escape("status")).append(" <> '").append(IN_PROGRESS).append("'");
		return selectIds.toString();
	}

}
