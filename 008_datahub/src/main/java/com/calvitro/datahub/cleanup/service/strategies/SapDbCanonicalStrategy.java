package com.calvitro.datahub.cleanup.service.strategies;

import com.google.common.collect.Lists;
import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.List;

/**
 * Contains strategies for clean up canonical items for SAP HANA DB
 */
public class SapDbCanonicalStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy {

    private final boolean rawCleanupEnabled;
    private int canonicalItemTimeDelay;

    /**
     * Constructor for SAP HANA DB canonical items
     * @param rawCleanupEnabled whether raw item cleanup is enabled; if not, the canonical/raw join rows
     *                          are deleted by this strategy
     */
    public SapDbCanonicalStrategy(final boolean rawCleanupEnabled) {
        // Uses an empty delimiter token and delay 0, so getIdSql selects every ARCHIVED item with
        // no age filter.
        this("", rawCleanupEnabled, 0);
    }

    /**
     *
     * @param delimiterToken token used to delimit identifiers
     * @param rawCleanupEnabled whether raw item cleanup is enabled; if not, the canonical/raw join rows
     *                          are deleted by this strategy
     * @param canonicalItemTimeDelay delay in seconds to clean up item, zero if without
     */
    public SapDbCanonicalStrategy(final String delimiterToken, final boolean rawCleanupEnabled, final int canonicalItemTimeDelay) {
        super(delimiterToken);
        this.rawCleanupEnabled = rawCleanupEnabled;
        this.canonicalItemTimeDelay = canonicalItemTimeDelay;
    }

    @Override
    public List<UpdateSqlStatement> buildUpdateSqlStatements() {
        /*
         *  Runs separate statements: first the publication errors of the matching
         *  publication statuses, then the publication statuses, then the canonical items.
         */
        final String idSupplierSql = "SELECT " + escape("id") + " FROM " + escape("CanItemPubStatus") + " WHERE " +
                                             escape("canonicalitem") + " IN (:ids)";
        // The order is errors, then statuses, then canonical items, so each table is cleared
        // before the table its rows point to.
        final List<UpdateSqlStatement> updateSqls = Lists.newArrayList(
                UpdateSqlStatement.builder()
                        .appendSql("DELETE")
                        .appendSql("FROM")
                        .appendSql(escape("PublicationError"))
                        .appendSql("WHERE")
                        .appendSql(escape("canonicalitempublicationstatus"))
                        .appendSql("IN")
                        .appendSql("(:secondaryids)")
                        .setIdSupplierSql(idSupplierSql)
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
                        .build()
        );
        // With raw cleanup enabled, join rows are left alone, as the constructor doc states.
        // Otherwise they are removed here, after the canonical items.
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
        // The delay is in seconds. With 30 this appends: and add_seconds(modifiedtime, 30) <
        // CURRENT_TIMESTAMP, so only items untouched for 30 seconds qualify.
        if (canonicalItemTimeDelay > 0) {
            selectIds.append(" and ")
                    .append("add_seconds(")
                    .append(escape("modifiedtime"))
                    .append(", ").append(canonicalItemTimeDelay)
                    .append(") < CURRENT_TIMESTAMP");
        }
        return selectIds.toString();
    }
}
