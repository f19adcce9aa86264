/*
 * Builds the Oracle SQL that deletes archived canonical items together with their dependent rows.
 * getIdSql selects the candidate canonical item ids, and buildUpdateSqlStatements returns ordered
 * delete statements that take ids through the :ids placeholder. Dependent rows are deleted before
 * the rows they point at: publication error links, publication errors, publication statuses, then
 * the canonical items themselves. The first two statements carry their own id query over target
 * system publications that are not in progress, instead of using the canonical item ids.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.google.common.collect.Lists;
import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.List;

/**
 * Contains strategies for clean up canonical items for Oracle DB
 */
public class OracleCanonicalSqlStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy {

    /**
     * When false, this strategy also deletes the CanonicalItem_RawItem join rows of the removed
     * items.
     */
    private final boolean rawCleanupEnabled;
    /**
     * Age in seconds an archived item must reach before cleanup; zero or negative adds no age
     * filter.
     */
    private final int canonicalItemTimeDelay;

    public OracleCanonicalSqlStrategy(final String delimiterToken, final boolean rawCleanupEnabled,
                                      final int canonicalItemTimeDelay) {
        super(delimiterToken);
        this.rawCleanupEnabled = rawCleanupEnabled;
        this.canonicalItemTimeDelay = canonicalItemTimeDelay;
    }

    @Override
    public List<UpdateSqlStatement> buildUpdateSqlStatements() {
        // Maps the publication ids bound to :ids onto PublicationError ids, which the first delete
        // matches against destid through :secondaryids.
        final String errorsIdSupplierSql = "SELECT " + escape("id") + " FROM " + escape("PublicationError")
                                              + " WHERE " + escape("targetsystempublication") + " IN (:ids)";
        // Despite its name, this selects TargetSystemPub ids, excluding publications still in
        // progress.
        final String pubErrIdSupplierSql = "SELECT " + escape("id") + " FROM " + escape("TargetSystemPub") + " WHERE " +
                                                    escape("status") + " <> '" + IN_PROGRESS + "'";

        // The order matters: link rows go before the errors they reference, and statuses go before
        // their canonical items.
        final List<UpdateSqlStatement> updateSqls = Lists.newArrayList(
                UpdateSqlStatement.builder()
                        .appendSql("DELETE")
                        .appendSql("FROM")
                        .appendSql(escape("CanItemPubStatusErrors"))
                        .appendSql("WHERE")
                        .appendSql(escape("destid"))
                        .appendSql("IN")
                        .appendSql("(:secondaryids)")
                        .setIdSupplierSql(errorsIdSupplierSql)
                        .setIdSql(pubErrIdSupplierSql)
                        .build(),
                UpdateSqlStatement.builder()
                        .appendSql("DELETE")
                        .appendSql("FROM")
                        .appendSql(escape("PublicationError"))
                        .appendSql("WHERE")
                        .appendSql(escape("targetsystempublication"))
                        .appendSql("IN")
                        .appendSql("(:ids)")
                        .setIdSql(pubErrIdSupplierSql)
                        .build(),
                UpdateSqlStatement.builder()
                        .appendSql("DELETE")
                        .appendSql("FROM")
                        .appendSql(escape("CanItemPubStatus"))
                        .appendSql("WHERE")
                        .appendSql(escape("canonicalitem"))
                        .appendSql("IN")
                        .appendSql("(:ids)")
                        .build(),
                UpdateSqlStatement.builder()
                        .appendSql("DELETE")
                        .appendSql("FROM")
                        .appendSql(escape("CanonicalItem"))
                        .appendSql("WHERE")
                        .appendSql(escape("id"))
                        .appendSql("IN")
                        .appendSql("(:ids)")
                        .build());

        // The join rows are matched on srcid, the canonical side of the link, with the same
        // canonical item ids.
        if (!rawCleanupEnabled) {
            updateSqls.add(UpdateSqlStatement.builder()
                                   .appendSql("DELETE")
                                   .appendSql("FROM")
                                   .appendSql(escape("CanonicalItem_RawItem"))
                                   .appendSql("WHERE")
                                   .appendSql(escape("srcid"))
                                   .appendSql("IN (:ids)")
                                   .build());
        }
        return updateSqls;
    }

    @Override
    public String getIdSql() {
        final StringBuilder selectIds = new StringBuilder("SELECT ")
                .append(escape("id"))
                .append(" FROM ")
                .append(escape("CanonicalItem"))
                .append(" WHERE ")
                .append(escape("status"))
                .append(" = '")
                .append(ARCHIVED)
                .append("'");

        // With a delay of 300, this appends "and modifiedtime + interval '300' SECOND < SYSDATE",
        // so only items last modified more than 300 seconds ago qualify.
        if (canonicalItemTimeDelay > 0) {
            selectIds.append(" and ")
                    .append(escape("modifiedtime"))
                    .append(" + interval '").append(canonicalItemTimeDelay).append("' SECOND < SYSDATE ");
        }
        return selectIds.toString();
    }
}
