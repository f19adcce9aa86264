package com.calvitro.datahub.cleanup.service.strategies;

import com.calvitro.datahub.cleanup.jdbc.UpdateSqlStatement;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;

import java.util.List;

/**
 * interface to puzzle the strategies together
 */
public interface SqlStrategy {

    /**
     * These codes are spliced into SQL as quoted literals, so each must equal the value stored in
     * the status column. PROCESSED uses the enum name, the others getCode().
     */
    String PROCESSED = DataLoadingActionStatusType.PROCESSED.name();
    String ARCHIVED = CompositionStatusType.ARCHIVED.getCode();
    String IN_PROGRESS = PublicationActionStatusType.IN_PROGRESS.getCode();
    String SUCCESS = PublicationActionStatusType.SUCCESS.getCode();

    /**
     * build instructions how to clean up the items.
     * @return a list with statements
     */
    List<UpdateSqlStatement> buildUpdateSqlStatements();

    /**
     *
     * Give the id for items that are eligible for cleanup
     * @return SQL string
     */
    String getIdSql();
}
