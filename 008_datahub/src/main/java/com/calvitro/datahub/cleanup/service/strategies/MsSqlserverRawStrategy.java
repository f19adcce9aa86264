package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Strategy builder for the RawItem cleanup service: builds
 * SQL delete statements suitable for SQL Server.
 */
public class MsSqlserverRawStrategy implements SqlStrategy
{

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// SQL Server accepts DELETE without FROM. Identifiers stay bare because no delimiter token
		// is used.
		final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(UpdateSqlStatement.builder()
				.setSql("DELETE RawItem WHERE id IN (:ids)")
				.build());
		return updateSqlStatements;
	}

	@Override
	public String getIdSql()
	{
		return "SELECT id FROM RawItem" + " WHERE status = '" + PROCESSED + "'";
	}

}
