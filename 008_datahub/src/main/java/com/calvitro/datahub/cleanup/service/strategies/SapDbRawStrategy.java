/*
 * Builds the SAP HANA SQL that removes raw items that are already processed. getIdSql selects ids
 * of RawItem rows with PROCESSED status, and the single delete statement removes RawItem rows
 * whose id is in the :ids list.
 */
package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;

import java.util.Arrays;
import java.util.List;

/**
 * Contains strategies for clean up raw items for SAP HANA DB
 */
public class SapDbRawStrategy extends AbstractDelimitedSqlStrategy implements SqlStrategy {

    /**
     * Uses an empty delimiter token for escaping identifiers.
     */
    public SapDbRawStrategy() {
        this("");
    }

    public SapDbRawStrategy(final String delimiterToken) {
        super(delimiterToken);
    }

    @Override
    public List<UpdateSqlStatement> buildUpdateSqlStatements() {
        // Arrays.asList returns a fixed-size list, so callers cannot append further statements to
        // it.
        final List<UpdateSqlStatement> updateSqlStatements = Arrays.asList(
                                UpdateSqlStatement.builder()
                                        .appendSql("DELETE")
                                        .appendSql("FROM")
                                        .appendSql(escape("RawItem"))
                                        .appendSql("WHERE")
                                        .appendSql(escape("id"))
                                        .appendSql("IN")
                                        .appendSql("(:ids)")
                                        .build());

        return updateSqlStatements;
    }

    @Override
    public String getIdSql() {
        // Produces SELECT id FROM RawItem WHERE status = the PROCESSED name, with each identifier
        // escaped.
        final StringBuilder selectIds = new StringBuilder("SELECT ");
        return selectIds.append(escape("id")).append(" FROM ")
                .append(escape("RawItem"))
                .append(" WHERE ")
                .append(escape("status"))
                .append(" = '").append(PROCESSED).append("'").toString();
    }
}
