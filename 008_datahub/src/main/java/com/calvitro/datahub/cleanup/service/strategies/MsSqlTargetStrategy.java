/*
 * Gives SQL Server fixed, unquoted statements for TargetItem cleanup, selecting publications that
 * are not IN_PROGRESS and deleting their items.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Strategy builder for the TargetItem cleanup service: builds
 * SQL delete statements suitable for SQL Server.
 */
public class MsSqlTargetStrategy implements SqlStrategy
{

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// DELETE TargetItem omits FROM, a form that SQL Server accepts; the publication ids arrive
		// as :ids.
		final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(UpdateSqlStatement.builder()
		                                                                                     .setSql("DELETE TargetItem WHERE targetsystempublication IN (:ids)")
		                                                                                     .addArg(IN_PROGRESS)
		                                                                                     .build());
		return updateSqlStatements;
	}

	@Override
	public String getIdSql()
	{
		// The status value is inlined as a quoted literal rather than bound, in the same way as
		// the delimited default strategy.
		return "SELECT id FROM TargetSystemPub" + " WHERE status <> '" + IN_PROGRESS + "'";
	}

}
