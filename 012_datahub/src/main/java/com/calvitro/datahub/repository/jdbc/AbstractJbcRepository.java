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

/**
 * The parent repository that provides the functionality for SQL insert
 * of the DataHub entities. It handles building of INSERT SQL specific for
 * underlying DBMS and caches it for re-usage.
 */
public abstract class AbstractJbcRepository implements InitializingBean
{
    private Platform platform;
    private JdbcTemplate jdbcTemplate;

    /**
     * Stays null until afterPropertiesSet runs, so getInsertSql and logInsert see null before
     * container initialization.
     */
    private String insertSql;
    private String tableName;
    protected boolean showSql;

    private ItemAttributesConverter attributesConverter;
    private IdGenerationService idGenerationService;

    /**
     * Generates SQL with INSERT statement to add a single row with a new item
     * in the underlying DataHub table.
     *
     * @return the build string with INSERT statement
     */
    public abstract String generateInsertSql();

    /**
     * Returns from the concrete implementation the concrete logger used to output logging messages.
     * @return the logger
     */
    public abstract Logger getLogger();

    /**
     * Outputs the insert SQL and the number of items when SQL logging is enabled.
     *
     * @param items     data to save into DB
     */
    void logInsert(final List items)
    {
        // Output also needs DEBUG enabled on the subclass logger. With showSql false, items is
        // never read, so a null list only fails when logging is on.
        if (showSql)
        {
            // The count is boxed explicitly for the varargs call, for example "INSERT ...\nwith 3
            // items".
            getLogger().debug("{}\nwith {} items", getInsertSql(), Integer.valueOf(items.size()));
        }
    }

    @Override
    public void afterPropertiesSet()
    {
        // Fails with NullPointerException at startup rather than on the first insert.
        Preconditions.checkNotNull(platform, "platform argument cannot be null");
        Preconditions.checkNotNull(tableName, "tableName argument cannot be null");
        // Generated only after both checks pass, so a subclass may rely on platform and tableName
        // being non-null. The SQL is built once and reused for every insert; calling setTableName
        // later does not rebuild it.
        insertSql = generateInsertSql();
    }

    /**
     * The platform used to bridge to underlying DBMS.
     *
     * @return the platform
     */
    public Platform getPlatform()
    {
        return platform;
    }

    /**
     * The JDBC template used to execute queries.
     *
     * @return jdbc template
     */
    public JdbcTemplate getJdbcTemplate()
    {
        return jdbcTemplate;
    }

    /**
     * The SQL used for inserting into the repository.
     *
     * @return the insert SQL string
     */
    public String getInsertSql()
    {
        return insertSql;
    }

    /**
     * The name of the table this repository uses.
     *
     * @return the table name
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * The converter used for converting DataHub item attributes.
     *
     * @return the attributes converter
     */
    public ItemAttributesConverter getAttributesConverter()
    {
        return attributesConverter;
    }

    /**
     * The service to generate IDs for DataHub items.
     *
     * @return item ID generation service
     */
    public IdGenerationService getIdGenerationService()
    {
        return idGenerationService;
    }

    @Required
    public void setJdbcTemplate(final JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Required
    public void setPlatform(final Platform platform)
    {
        this.platform = platform;
    }

    @Required
    public void setTableName(final String tableName)
    {
        this.tableName = tableName;
    }

    @Required
    public void setShowSql(final boolean showSql)
    {
        this.showSql = showSql;
    }

    @Required
    public void setAttributesConverter(final ItemAttributesConverter attributesConverter)
    {
        this.attributesConverter = attributesConverter;
    }

    @Required
    public void setIdGenerationService(final IdGenerationService idGenerationService)
    {
        this.idGenerationService = idGenerationService;
    }
}
