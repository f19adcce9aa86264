/*
 * Builds the SAP HANA SQL that removes target items of publications that are no longer running.
 * getIdSql selects TargetSystemPub ids whose status is not in progress. The single delete removes
 * TargetItem rows whose targetsystempublication is in that :ids list.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Contains strategies for clean up target items for SAP HANA DB
 */
public class SapDbTargetStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy {

    public SapDbTargetStrategy() {
        this("");
    }

    public SapDbTargetStrategy(final String delimiterToken) {
        super(delimiterToken);
    }

    @Override
    public List<UpdateSqlStatement> buildUpdateSqlStatements() {
        // Arrays.asList gives a fixed-size list that holds one statement.
        return Arrays.asList(UpdateSqlStatement.builder()
                                     .appendSql("DELETE FROM")
                                     .appendSql(escape("TargetItem"))
                                     .appendSql("WHERE")
                                     .appendSql(escape("targetsystempublication"))
                                     .appendSql("IN (:ids)")
                                     .build());
    }

    @Override
    public String getIdSql() {
        final StringBuilder selectIds = new StringBuilder("SELECT ");
        // The "<>" test excludes only in-progress publications, so items of running publications
        // are kept.
        return selectIds.append(escape("id")).append(" FROM ")
                .append(escape("TargetSystemPub"))
                .append(" WHERE ")
                .append(escape("status"))
                .append(" <> '").append(IN_PROGRESS).append("'")
                .toString();
    }
}
