/*
 * Deletes TargetItem rows that belong to target system publications whose status is not
 * IN_PROGRESS, registering one statement set per database key after the base setup.
 */
package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcCleanupService;
import com.calvitro.datahub.cleanup.service.strategies.DefaultTargetSqlStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MsSqlTargetStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MySqlTargetStrategy;
import com.calvitro.datahub.cleanup.service.strategies.SapDbTargetStrategy;

/**
 * Removes <code>TargetItem</code> rows of target system publications that are no longer in progress.
 */
public class TargetItemDeleteCleanupService  extends AbstractJdbcCleanupService
{

	@Override
	public String getName()
	{
		return "TargetItem cleanup";
	}

	@Override
	public void afterPropertiesSet()
	{
		// Called first so that the inherited map and delimiterToken are ready before the entries
		// are added.
		super.afterPropertiesSet();

		updateStatementsByIdMap.put(MYSQL, buildUpdateStatementsById(new MySqlTargetStrategy()));
		updateStatementsByIdMap.put(MSSQL, buildUpdateStatementsById(new MsSqlTargetStrategy()));
		// Oracle reuses the default delimited strategy; only MySQL and SQL Server use fixed,
		// unquoted SQL.
		updateStatementsByIdMap.put(ORACLE, buildUpdateStatementsById(new DefaultTargetSqlStrategy(delimiterToken)));
		updateStatementsByIdMap.put(SAP, buildUpdateStatementsById(new SapDbTargetStrategy(delimiterToken)));
		updateStatementsByIdMap.put(DEFAULT_DBNAME, buildUpdateStatementsById(new DefaultTargetSqlStrategy(delimiterToken)));
	}

}
