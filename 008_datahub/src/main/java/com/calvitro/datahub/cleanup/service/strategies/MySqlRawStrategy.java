package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Strategy builder for the RawItem cleanup service: builds
 * SQL delete statements suitable for MySQL.
 */
public class MySqlRawStrategy implements SqlStrategy
{

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// Identifiers stay unquoted. Unlike the Oracle and default strategies, this one takes no
		// delimiter token.
		final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(UpdateSqlStatement.builder()
				.setSql("DELETE FROM RawItem WHERE id IN (:ids)")
				.build());
		return updateSqlStatements;
	}

	@Override
	public String getIdSql()
	{
		return "SELECT id FROM RawItem" + " WHERE status = '" + PROCESSED + "'";
	}

}
