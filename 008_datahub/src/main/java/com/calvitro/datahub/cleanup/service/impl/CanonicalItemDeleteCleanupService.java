package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcCleanupService;
import com.calvitro.datahub.cleanup.service.strategies.DefaultCanonicalSqlStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MsSqlCanonicalStrategy;
import com.calvitro.datahub.cleanup.service.strategies.MySqlCanonicalStrategy;
import com.calvitro.datahub.cleanup.service.strategies.OracleCanonicalSqlStrategy;
import com.calvitro.datahub.cleanup.service.strategies.SapDbCanonicalStrategy;

import org.springframework.beans.factory.annotation.Required;

/**
 * Removes <code>CANONICALITEM</code> rows with {@code status = ARCHIVED}.
 */
public class CanonicalItemDeleteCleanupService extends AbstractJdbcCleanupService
{
	private RawItemDeleteCleanupService rawItemDeleteCleanupService;
	/**
	 * Seconds. Zero or negative adds no time filter to the id query.
	 */
	private int canonicalItemTimeDelay;

	@Override
	public String getName()
	{
		return "CanonicalItem, CanItemPubStatus, PublicationError cleanup";
	}

	@Override
	public void afterPropertiesSet()
	{
		super.afterPropertiesSet();

		// Read once at startup. Changing the raw service's flag later does not change the
		// statements built here. When it is false, the strategies also delete
		// CanonicalItem_RawItem rows.
		final boolean rawCleanupEnabled = rawItemDeleteCleanupService.isEnabled();

		updateStatementsByIdMap.put(MYSQL, buildUpdateStatementsById(new MySqlCanonicalStrategy(rawCleanupEnabled, canonicalItemTimeDelay)));
		updateStatementsByIdMap.put(MSSQL, buildUpdateStatementsById(new MsSqlCanonicalStrategy(rawCleanupEnabled, canonicalItemTimeDelay)));
		// Only the SAP, Oracle and default strategies take the delimiter token. The MySQL and SQL
		// Server ones do not.
		updateStatementsByIdMap.put(SAP, buildUpdateStatementsById(new SapDbCanonicalStrategy(delimiterToken, rawCleanupEnabled, canonicalItemTimeDelay)));
		updateStatementsByIdMap.put(ORACLE, buildUpdateStatementsById(new OracleCanonicalSqlStrategy(delimiterToken, rawCleanupEnabled, canonicalItemTimeDelay)));
		updateStatementsByIdMap.put(DEFAULT_DBNAME, buildUpdateStatementsById(new DefaultCanonicalSqlStrategy(delimiterToken, rawCleanupEnabled, canonicalItemTimeDelay)));
	}

	@Required
	public void setRawItemDeleteCleanupService(final RawItemDeleteCleanupService rawItemDeleteCleanupService)
	{
		this.rawItemDeleteCleanupService = rawItemDeleteCleanupService;
	}

	/**
	 * Sets the time duration in seconds to keep the Canonical Item after its status is updated to ARCHIVED.
	 * If set to one or more, the Canonical Item remains in 'ARCHIVED' state until this time delay has passed.
	 */
	@Required
	public void setCanonicalItemTimeDelay(final int canonicalItemTimeDelay)
	{
		this.canonicalItemTimeDelay = canonicalItemTimeDelay;
	}
}
