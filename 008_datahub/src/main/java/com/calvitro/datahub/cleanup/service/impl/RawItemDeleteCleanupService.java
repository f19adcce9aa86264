/*
 * Deletes RawItem rows whose status is PROCESSED. For each database it picks either hand-written
 * MySQL or SQL Server statements or delimited ones built from delimiterToken.
 */
package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcCleanupService;
import com.calvitro.datahub.cleanup.service.strategies.DefaultRawSqlStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MsSqlserverRawStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MySqlRawStrategy;
import com.calvitro.datahub.cleanup.service.strategies.SapDbRawStrategy;

/**
 * Removes <code>rawitem</code> rows with {@code status = PROCESSED}.
 */
public class RawItemDeleteCleanupService extends AbstractJdbcCleanupService
{
	@Override
	public String getName()
	{
		return "RawItem cleanup";
	}

	@Override
	public void afterPropertiesSet()
	{
		// Must run first, because the puts below write into updateStatementsByIdMap and read
		// delimiterToken, both inherited from the superclass.
		super.afterPropertiesSet();

		updateStatementsByIdMap.put(MYSQL, buildUpdateStatementsById(new MySqlRawStrategy()));
		updateStatementsByIdMap.put(MSSQL, buildUpdateStatementsById(new MsSqlserverRawStrategy()));
		// Oracle has no strategy of its own and shares the default delimited one.
		updateStatementsByIdMap.put(ORACLE, buildUpdateStatementsById(new DefaultRawSqlStrategy(delimiterToken)));
		updateStatementsByIdMap.put(SAP, buildUpdateStatementsById(new SapDbRawStrategy(delimiterToken)));
		updateStatementsByIdMap.put(DEFAULT_DBNAME, buildUpdateStatementsById(new DefaultRawSqlStrategy(delimiterToken)));
	}
}
