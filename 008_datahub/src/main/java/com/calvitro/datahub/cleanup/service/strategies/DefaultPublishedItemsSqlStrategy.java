/*
 * Builds the SQL that removes canonical items whose publication status is SUCCESS within one pool,
 * along with their publication status rows, error rows and, optionally, raw join rows. getIdSql
 * selects CanItemPubStatus ids, which the deletes receive as :ids. Every delete runs
 * canonicalItemIdSql to turn those into canonical item ids passed as :secondaryids. The
 * CanItemPubStatus delete comes last because that supplier query reads CanItemPubStatus.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.google.common.collect.Lists;
import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.List;

/**
 * Strategy builder for the Publication cleanup service: builds
 * SQL delete statements for successfully published items.
 */
public class DefaultPublishedItemsSqlStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy
{
	private final boolean rawCleanupEnabled;

	/**
	 * Uses an empty delimiter, so escape leaves every name as it is; for example, escape("id")
	 * gives id.
	 */
	public DefaultPublishedItemsSqlStrategy(final boolean rawCleanupEnabled)
	{
		this("", rawCleanupEnabled);
	}

	public DefaultPublishedItemsSqlStrategy(final String delimiterToken, final boolean rawCleanupEnabled)
	{
		super(delimiterToken);
		this.rawCleanupEnabled = rawCleanupEnabled;
	}

	@Override
	public List<UpdateSqlStatement> buildUpdateSqlStatements()
	{

		// Turns the selected status ids into canonical item ids. It is attached to each delete so
		// that each one can receive :secondaryids.
		final String canonicalItemIdSql = "SELECT " + escape("canonicalitem") + " FROM " + escape("CanItemPubStatus")
				+ " WHERE " + escape("id") + " IN (:ids)";

		//Delete statements that depend on ids from secondary statements.(linked to secondary query)
		final List<UpdateSqlStatement> updateSqls = Lists.newArrayList(
				UpdateSqlStatement.builder()
					.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanonicalItem"))
					.appendSql("WHERE").appendSql(escape("id")).appendSql("IN").appendSql("(:secondaryids)")
					.setIdSupplierSql(canonicalItemIdSql)
					.build()
		);

		// if raw cleanup is disabled, be sure to delete the relevant rows in the CanonicalItem_RawItem join table
		if (!rawCleanupEnabled)
		{
			// The join table is matched on srcid against :secondaryids, so it is filtered by
			// canonical item id rather than by status id.
			updateSqls.add(UpdateSqlStatement.builder()
					.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanonicalItem_RawItem"))
					.appendSql("WHERE").appendSql(escape("srcid")).appendSql("IN (:secondaryids)")
					.setIdSupplierSql(canonicalItemIdSql)
					.build());
		}

		//Delete publication errors and publication status rows
		updateSqls.addAll(Lists.newArrayList(
				UpdateSqlStatement.builder()
					.appendSql("DELETE").appendSql("FROM").appendSql(escape("PublicationError"))
					.appendSql("WHERE").appendSql(escape("canonicalitempublicationstatus")).appendSql("IN")
					.appendSql("(SELECT " + escape("id") + " FROM " + escape("CanItemPubStatus")
							+ " WHERE " + escape("canonicalitem") + " IN (:secondaryids))")
					.setIdSupplierSql(canonicalItemIdSql)
					.build(),
				UpdateSqlStatement.builder()
					.appendSql("DELETE").appendSql("FROM").appendSql(escape("CanItemPubStatus"))
					.appendSql("WHERE").appendSql(escape("canonicalitem")).appendSql("IN").appendSql("(:secondaryids)")
					.setIdSupplierSql(canonicalItemIdSql)
					.build())
				);

		return updateSqls;
	}

	@Override
	public String getIdSql()
	{
		final StringBuilder selectIds = new StringBuilder("SELECT ");

		// Selects status rows with SUCCESS status whose canonical item belongs to the pool. The
		// pool test compares p.id with the bare POOL_ID_TOKEN text, so with an empty delimiter it
		// ends in AND p.id = POOL_ID.
		return selectIds.append("cs.").append(escape("id")).append(" FROM ").append(escape("CanItemPubStatus")).append(" cs ")
		.append(" JOIN ").append(escape("CanonicalItem")).append(" c ")
		.append(" ON ").append("cs.").append(escape("canonicalitem")).append(" = ").append("c.").append(escape("id"))
		.append(" JOIN ").append(escape("DataHubPool")).append(" p ")
		.append(" ON ").append("c.").append(escape("datapool")).append(" = ").append("p.").append(escape("id"))
		.append(" WHERE ").append("cs.").append(escape("status")).append(" = '").append(SUCCESS).append("'")
		.append(" AND ").append("p.").append(escape("id")).append(" = ").append(POOL_ID_TOKEN)
		.toString();
	}
}
