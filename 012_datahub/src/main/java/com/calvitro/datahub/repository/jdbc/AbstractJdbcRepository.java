/*
 * Holds the shared setup for JDBC batch-insert repositories: platform, JdbcTemplate, table name,
 * attribute converter, ID generation service and the showSql flag, all injected through setters.
 * Spring then calls afterPropertiesSet, which checks platform and table name and caches the
 * subclass's generateInsertSql result. Until that has run, getInsertSql returns null. Subclasses
 * supply the insert SQL and their own logger, and logInsert combines both for optional debug
 * output of the cached statement.
 */
package com.calvitro.datahub.repository.jdbc;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.persistence.jpa.util.IdGenerationService;
import com.calvitro.datahub.repository.converter.ItemAttributesConverter;

import java.util.List;

import org.apache.ddlutils.Platform;
import org.slf4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class AbstractJdbcRepository implements InitializingBean {

    /**
     * When true, logInsert writes the cached insert SQL and the item count at debug level. It is
     * protected so subclasses can read it directly.
     */
    protected boolean showSql;

    private Platform platform;
    private JdbcTemplate jdbcTemplate;
    private String insertSql;
    private String tableName;
    private ItemAttributesConverter attributesConverter;
    private IdGenerationService idGenerationService;

    /**
     * Generates a correct DML INSERT statement with parameters to be set into a prepared statement.
     *
     * @return an insert statement.
     */
    public abstract String generateInsertSql();

    /**
     * Get logger from specific repository
     * @return logger
     */
    public abstract Logger getLogger();

    /**
     * Logs the INSERT sql at debug level when showSql is enabled.
     * @param items the items being inserted
     */
    void logInsert(final List items) {
        // Both conditions must hold for output: showSql is set and the subclass logger accepts
        // debug messages.
        if(showSql) {
            getLogger().debug("{}\nwith {} items", getInsertSql(), items.size());
        }
    }

    @Override
    public void afterPropertiesSet() {
        // These two are checked because generateInsertSql builds its statement from them on the
        // next line. A missing one fails here with a clear message rather than deep inside the SQL
        // builder. The other setters are not checked.
        Preconditions.checkNotNull(this.platform, "platform argument cannot be null");
        Preconditions.checkNotNull(this.tableName, "tableName argument cannot be null");

        // The SQL is built once and cached, so setting a different table name or platform after
        // initialisation does not change the statement in use.
        this.insertSql = generateInsertSql();
    }

    public Platform getPlatform() {
        return this.platform;
    }

    @Required
    public void setPlatform(final Platform platform) {
        this.platform = platform;
    }

    public JdbcTemplate getJdbcTemplate() {
        return this.jdbcTemplate;
    }

    @Required
    public void setJdbcTemplate(final JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public String getInsertSql() {
        return this.insertSql;
    }

    public String getTableName() {
        return this.tableName;
    }

    @Required
    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    public ItemAttributesConverter getAttributesConverter() {
        return this.attributesConverter;
    }

    @Required
    public void setAttributesConverter(final ItemAttributesConverter attributesConverter) {
        this.attributesConverter = attributesConverter;
    }

    public IdGenerationService getIdGenerationService() {
        return this.idGenerationService;
    }

    @Required
    public void setIdGenerationService(final IdGenerationService idGenerationService) {
        this.idGenerationService = idGenerationService;
    }

    @Required
    public void setShowSql(boolean showSql) {
        this.showSql = showSql;
    }
}
