/*
 * Gives MySQL fixed, unquoted statements for TargetItem cleanup, using the same selection as the
 * SQL Server variant but with DELETE FROM syntax.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Strategy builder for the TargetItem cleanup service: builds
 * SQL delete statements suitable for MySQL.
 */
public class MySqlTargetStrategy implements SqlStrategy
{

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// Deletes every TargetItem row whose targetsystempublication is among the :ids chosen by
		// getIdSql.
		final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(UpdateSqlStatement.builder()
		                                                                                     .setSql("DELETE FROM TargetItem WHERE targetsystempublication IN (:ids)")
		                                                                                     .addArg(IN_PROGRESS)
		                                                                                     .build());
		return updateSqlStatements;
	}

	@Override
	public String getIdSql()
	{
		// Publications in any status other than IN_PROGRESS qualify; the value is inlined in
		// quotes.
		return "SELECT id FROM TargetSystemPub" + " WHERE status <> '" + IN_PROGRESS + "'";
	}

}
