/*
 * Builds the SQL that deletes CanonicalItem rows with ARCHIVED status together with their
 * publication status rows and publication error rows. getIdSql selects the candidate ids, and
 * buildUpdateSqlStatements returns deletes that take those ids as :ids. One of those deletes maps
 * them to CanItemPubStatus ids passed as :secondaryids. The raw-cleanup flag adds a join-table
 * delete, and the time delay narrows the selection.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.google.common.collect.Lists;
import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.List;

/**
 * Builds selection and delete statements for archived CanonicalItem rows.
 */
public class DefaultCanonicalSqlStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy
{
	private final boolean rawCleanupEnabled;
	private final int canonicalItemTimeDelay;

	public DefaultCanonicalSqlStrategy(final String delimiterToken, final boolean rawCleanupEnabled, final int canonicalItemTimeDelay)
	{
		super(delimiterToken);
		this.rawCleanupEnabled = rawCleanupEnabled;
		this.canonicalItemTimeDelay = canonicalItemTimeDelay;
	}

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{
		// Maps canonical ids to their CanItemPubStatus ids. Because it reads CanItemPubStatus, the
		// PublicationError delete it feeds is listed before the CanItemPubStatus delete, which
		// would otherwise leave it nothing to find.
		final String idSupplierSql = "SELECT " + escape("id") + " FROM " + escape("CanItemPubStatus") + " WHERE "
				+ escape("canonicalitem") + " IN (:ids)";

		final List<UpdateSqlStatement> updateSqls = Lists.newArrayList(
				UpdateSqlStatement.builder()
						.appendSql("DELETE").appendSql("FROM").appendSql(escape("PublicationError"))
						.appendSql("WHERE").appendSql(escape("canonicalitempublicationstatus")).appendSql("IN").appendSql("(:secondaryids)")
						.setIdSupplierSql(idSupplierSql)
						.build(),
				UpdateSqlStatement.builder()
						.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanItemPubStatus"))
						.appendSql("WHERE").appendSql(escape("canonicalitem")).appendSql("IN").appendSql("(:ids)")
						.build(),
				UpdateSqlStatement.builder()
						.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanonicalItem"))
						.appendSql("WHERE").appendSql(escape("id")).appendSql("IN").appendSql("(:ids)")
						.build()
		);

		// if raw cleanup is disabled, be sure to delete the relevant rows in the CanonicalItem_RawItem join table
		if (!rawCleanupEnabled)
		{
			updateSqls.add(UpdateSqlStatement.builder()
					.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanonicalItem_RawItem"))
					.appendSql("WHERE").appendSql(escape("srcid")).appendSql("IN (:ids)")
					.build());
		}

		return updateSqls;
	}

	@Override
	public String getIdSql()
	{
		final StringBuilder selectIds = new StringBuilder("SELECT ").append(escape("id"))
									.append(" FROM ").append(escape("CanonicalItem"))
									.append(" WHERE ").append(escape("status")).append(" = '").append(ARCHIVED).append("'");

		// Only a positive delay adds the age test. For example, a delay of 3600 keeps an item
		// until its modifiedtime plus 3600 seconds is before SYSDATE, while 0 or a negative value
		// selects every ARCHIVED row.
		if (canonicalItemTimeDelay > 0) {
			selectIds.append(" and ").append(escape("modifiedtime")).append(" + interval ").append(canonicalItemTimeDelay).append(" SECOND < SYSDATE ");
		}
		return selectIds.toString();
	}
}
