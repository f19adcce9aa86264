/*
 * Deletes successfully published items by registering one published-items statement set under
 * every database key, since a single delimited strategy serves all five dialects. Whether the
 * CanonicalItem_RawItem join rows are removed here depends on whether raw-item cleanup is enabled.
 */
package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcCleanupService;
import com.calvitro.datahub.cleanup.service.strategies.DefaultPublishedItemsSqlStrategy;

import org.springframework.beans.factory.annotation.Required;

/**
 * Removes successfully published items.
 */
public class PublishedItemsCleanupService extends AbstractJdbcCleanupService
{
	private RawItemDeleteCleanupService rawItemDeleteCleanupService;

	@Override
	public String getName()
	{
		return "Successfully published items cleanup";
	}

	@Override
	public void afterPropertiesSet()
	{
		super.afterPropertiesSet();

		// When raw cleanup is off, each strategy adds its own delete of the CanonicalItem_RawItem
		// rows.
		final boolean rawCleanupEnabled = rawItemDeleteCleanupService.isEnabled();

		// MySQL and SQL Server get the same delimited strategy as the others; they differ only
		// through delimiterToken.
		updateStatementsByIdMap.put(MYSQL, buildUpdateStatementsById(new DefaultPublishedItemsSqlStrategy(delimiterToken, rawCleanupEnabled)));
		updateStatementsByIdMap.put(MSSQL, buildUpdateStatementsById(new DefaultPublishedItemsSqlStrategy(delimiterToken, rawCleanupEnabled)));
		updateStatementsByIdMap.put(ORACLE, buildUpdateStatementsById(new DefaultPublishedItemsSqlStrategy(delimiterToken, rawCleanupEnabled)));
		updateStatementsByIdMap.put(SAP, buildUpdateStatementsById(new DefaultPublishedItemsSqlStrategy(delimiterToken, rawCleanupEnabled)));
		updateStatementsByIdMap.put(DEFAULT_DBNAME, buildUpdateStatementsById(new DefaultPublishedItemsSqlStrategy(delimiterToken, rawCleanupEnabled)));
	}

	@Required
	public void setRawItemDeleteCleanupService(final RawItemDeleteCleanupService rawItemDeleteCleanupService)
	{
		this.rawItemDeleteCleanupService = rawItemDeleteCleanupService;
	}
}
