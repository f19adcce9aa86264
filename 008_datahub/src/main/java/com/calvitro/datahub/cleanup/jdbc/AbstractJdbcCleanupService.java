/*
 * Deletes or updates stale rows with JDBC, driven by statement lists that subclasses register per
 * database name in two maps: plain statements that run as-is, and statements bound to lists of
 * ids. updateData lets only one run at a time per instance, runs the plain statements in a single
 * transaction with retries, then runs the id-bound statements in id batches of maxUpdateBatchSize,
 * each batch in its own transaction. Row counts are summed per SQL text in one shared map and
 * logged at the end. afterPropertiesSet must run before any cleanup, since it creates the
 * transaction template and the empty statement maps.
 */
package com.calvitro.datahub.cleanup.jdbc;

import com.google.common.collect.Lists;
import com.calvitro.datahub.api.event.PoolEvent;
import com.calvitro.datahub.cleanup.service.CleanupService;
import com.calvitro.datahub.cleanup.service.strategies.SqlStrategy;
import com.calvitro.kernel.engine.jdbc.ddl.DdlGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * JDBC implementation of the {@link CleanupService} service that uses Spring JDBC Templates and executes only jdbc
 * statements. The service is thread-safe and allows to apply the set of UpdateSqlStatement (immutable value object)
 * wrapped by {@link UpdateStatementsByIdContext} and {@link #sqlStatementsMap}.
 * <p>
 * The statements in {@link #updateStatementsByIdMap} are applied in batches based on the ids returned by the id
 * function of the context or by the statement's own id sql. The batch size is configured by
 * {@link #setMaxUpdateBatchSize(int) maxUpdateBatchSize} property.
 */
public abstract class AbstractJdbcCleanupService implements CleanupService, InitializingBean
{
    private static final Logger logger = LoggerFactory.getLogger(AbstractJdbcCleanupService.class);
    private final static String POOL_ID = "POOL_ID";
    /**
     * Guards against overlapping runs on this instance; a call that arrives while another is
     * running returns 0 and does nothing.
     */
    private final AtomicBoolean isInProgress = new AtomicBoolean(false);
    protected Map<String, List<UpdateSqlStatement>> sqlStatementsMap;
    /**
     * Keyed by upper-cased database name, with "DEFAULT_DBNAME" as the fallback key used by
     * getUpdateStatementsByIdContext.
     */
    protected Map<String, UpdateStatementsByIdContext> updateStatementsByIdMap;
    protected String dbName;
    protected String delimiterToken;
    private boolean enabled;
    /**
     * Must be positive, because Guava's Lists.partition rejects a size of zero or less.
     */
    private int maxUpdateBatchSize;
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private JdbcTemplate jdbcTemplate;
    private DdlGenerator ddlGenerator;
    private PlatformTransactionManager transactionManager;
    private TransactionTemplate template;

    @Override
    public int updateData()
    {
        return updateData(Optional.empty());
    }

    @Override
    public int updateData(final Optional<PoolEvent> event)
    {
        // Stays 0 when the service is disabled, another run is active, or updateDataInternal
        // throws, because it is assigned only after a successful run.
        int cnt = 0;
        if (isEnabled() && isInProgress.compareAndSet(false, true))
        {
            try
            {
                cnt = updateDataInternal(event);
            }
            catch (final Exception e)
            {
                logger.error("Error encountered during cleanup", e);
            }
            finally
            {
                // Releases the guard even after a failure, so the next call can run.
                isInProgress.set(false);
            }
        }
        return cnt;
    }

    protected int updateDataInternal(final Optional<PoolEvent> event)
    {
        final List<UpdateSqlStatement> sqlStatements = getUpdateSqls();
        // Shared by both phases and keyed by SQL text, so one log line per distinct statement
        // reports its total across all batches.
        final Map<String, Integer> deleteCountBySql = new HashMap<>();
        int cntUpdated = 0;
        // A null list, returned when neither map has an entry for this database, skips this phase
        // just as an empty list does.
        if (!CollectionUtils.isEmpty(sqlStatements))
        {
            cntUpdated += executeUpdateStatements(sqlStatements, deleteCountBySql);
        }
        final UpdateStatementsByIdContext statementsByIdContext = getUpdateStatementsByIdContext();
        // No context means no by-id phase, which happens when neither this database name nor
        // "DEFAULT_DBNAME" has an entry.
        if (!Objects.isNull(statementsByIdContext))
        {
            cntUpdated += executeUpdateByIdStatements(statementsByIdContext, deleteCountBySql, event);
        }
        logDeletions(deleteCountBySql);
        return cntUpdated;
    }

    private void logDeletions(final Map<String, Integer> deleteCountBySql)
    {
        for (final Map.Entry<String, Integer> entry : deleteCountBySql.entrySet())
        {
            logger.info("{}: [{}]: {} records were deleted", getName(), entry.getKey(), entry.getValue());
        }
    }

    private int executeUpdateByIdStatements(final UpdateStatementsByIdContext statementsByIdContext, final Map<String, Integer> deleteCountBySql,
                                            final Optional<PoolEvent> poolEvent)
    {
        final List<UpdateSqlStatement> updateSqlStatements = new ArrayList<>();
        final List<UpdateSqlStatement> tmpSqlStatements = statementsByIdContext.getUpdateSqlStatements();
        int cntUpdated = 0;
        for (final UpdateSqlStatement updateSqlStatement : tmpSqlStatements)
        {
            final String idSql = updateSqlStatement.getIdSql();
            // A statement with its own id query gets its ids from that query alone; the lambda
            // ignores the pool event, so POOL_ID is not substituted here, and each such statement
            // is batched separately.
            if (StringUtils.isNotEmpty(idSql))
            {
                final int cnt = updateDataById(event -> queryForIds(idSql, String.class), Collections.singletonList(updateSqlStatement),
                        deleteCountBySql, poolEvent);
                cntUpdated += cnt;
            }
            else
            {
                updateSqlStatements.add(updateSqlStatement);
            }
        }
        // All remaining statements share one call to the context's id function, so they are
        // applied to the same id batches.
        if (CollectionUtils.isNotEmpty(updateSqlStatements))
        {
            final Function<Optional<PoolEvent>, List<String>> idFunction = statementsByIdContext.getIdFunction();
            cntUpdated += updateDataById(idFunction, updateSqlStatements, deleteCountBySql, poolEvent);
        }
        return cntUpdated;
    }

    private int executeUpdateStatements(final List<UpdateSqlStatement> sqlStatements, final Map<String, Integer> deleteCountBySql)
    {

        // Every plain statement runs in one transaction; if any statement still fails after its
        // retries, the exception leaves the callback and the earlier statements of this run are
        // rolled back too.
        return template.execute(result -> {
            int cntUpdated=0;
            // A new template per run allows 3 attempts in total for each statement when a
            // RuntimeException is thrown.
            final RetryTemplate retryTemplate = createAndConfigureRetryTemplate();
            for (final UpdateSqlStatement sqlStatement : sqlStatements)
            {
                final Object[] args = sqlStatement.getArgs();
                final String sql = sqlStatement.getSql();
                logger.debug("Executing the sql: [{}] with args [{}]", sql, args);
                final int cnt = executeWithRetry(retryTemplate, context -> jdbcTemplate.update(sql, args));
                trackDeletedRecords(sql, cnt, deleteCountBySql);
                cntUpdated+=cnt;
            }
            return cntUpdated;
        });
    }

    protected List<UpdateSqlStatement> getUpdateSqls()
    {
        // dbName was upper-cased in afterPropertiesSet, so map keys must be upper-case to match.
        final String keyDbName = getDbName();
        if (sqlStatementsMap.containsKey(keyDbName))
        {
            return sqlStatementsMap.get(keyDbName);
        }
        // An empty list, rather than null, means this database has only by-id statements; unlike
        // getUpdateStatementsByIdContext, this lookup never falls back to "DEFAULT_DBNAME".
        if (updateStatementsByIdMap.containsKey(keyDbName))
        {
            return new ArrayList<>();
        }
        return null;
    }

    protected UpdateStatementsByIdContext buildUpdateStatementsById(final SqlStrategy strategy)
    {
        // The id function is evaluated lazily on each run, so the pool id of the current event is
        // substituted into the strategy's id SQL every time.
        return new UpdateStatementsByIdContext(poolEvent -> getIds(strategy, poolEvent), strategy.buildUpdateSqlStatements());
    }

    protected UpdateStatementsByIdContext getUpdateStatementsByIdContext()
    {
        return updateStatementsByIdMap.containsKey(getDbName()) ? updateStatementsByIdMap.get(getDbName()) : updateStatementsByIdMap.get("DEFAULT_DBNAME");
    }

    private List<String> getIds(final SqlStrategy strategy, final Optional<PoolEvent> poolEvent)
    {
        String selectIds = strategy.getIdSql();
        if (poolEvent.isPresent())
        {
            // replaceAll swaps every occurrence of the text POOL_ID for the event's pool id;
            // without an event the id SQL runs unchanged.
            selectIds = selectIds.replaceAll(POOL_ID, String.valueOf(poolEvent.get().getPoolId()));
        }
        return queryForIds(selectIds, String.class);
    }

    private void trackDeletedRecords(final String sql, final int cnt, final Map<String, Integer> deleteCountBySql)
    {
        // Adds to any earlier count for the same SQL, e.g. batches deleting 1000 and then 500 rows
        // leave 1500.
        deleteCountBySql.compute(sql, (key, val) -> val == null ? cnt : val + cnt);
        logger.trace("{}: [{}]: {} records were deleted", getName(), sql, cnt);
    }

    private RetryTemplate createAndConfigureRetryTemplate()
    {
        final RetryTemplate retryTemplate = new RetryTemplate();
        final Map<Class<? extends Throwable>, Boolean> retryableMap = new HashMap<>();
        retryableMap.put(RuntimeException.class, true);
        final SimpleRetryPolicy policy = new SimpleRetryPolicy(3, retryableMap);
        retryTemplate.setRetryPolicy(policy);
        return retryTemplate;
    }

    private int updateDataById(final Function<Optional<PoolEvent>, List<String>> idFunction, final List<UpdateSqlStatement> updateSqlStatements,
                               final Map<String, Integer> deleteCountBySql, final Optional<PoolEvent> event)
    {
        final List<String> idList = idFunction.apply(event);
        // With 2500 ids and a batch size of 1000 this yields batches of 1000, 1000 and 500; an
        // empty id list yields no batches and a result of 0.
        final List<List<String>> batchIdLists = Lists.partition(idList, maxUpdateBatchSize);
        return batchIdLists.stream()
                .mapToInt(idListPartition -> deleteBatch(updateSqlStatements, idListPartition, deleteCountBySql)).sum();
    }

    protected <I> List<I> queryForIds(final String sql, final Class<I> idClass)
    {
        logger.trace("Executing the sql: [{}]", sql);
        return jdbcTemplate.queryForList(sql, idClass);
    }

    private int deleteBatch(final List<UpdateSqlStatement> updateSqlStatements, final List ids, final Map<String, Integer> deleteCountBySql)
    {
        // Each id batch commits on its own, so a failure in a later batch leaves the earlier
        // batches committed; unlike the plain statements, there is no retry here.
        return template.execute(result -> {
            int cntUpdated = 0;
            for (final UpdateSqlStatement updateSqlStatement : updateSqlStatements)
            {
                final String idSupplierSql = updateSqlStatement.getIdSupplierSql();
                final String sql = updateSqlStatement.getSql();
                if (Objects.isNull(idSupplierSql))
                {
                    // The SQL must use the named parameter :ids, which NamedParameterJdbcTemplate
                    // expands into one placeholder per id in the batch.
                    final int cnt = namedParameterJdbcTemplate.update(sql, Collections.singletonMap("ids", ids));
                    trackDeletedRecords(sql, cnt, deleteCountBySql);
                    cntUpdated += cnt;
                }
                else
                {
                    // Secondary ids come from idSupplierSql run with the current :ids batch and
                    // are applied in batches of maxUpdateBatchSize through :secondaryids; the
                    // counts of those batches are summed under the one SQL key.
                    final List<String> secondaryIds = namedParameterJdbcTemplate.queryForList(idSupplierSql, Collections.singletonMap("ids", ids), String.class);
                    final List<List<String>> batchIdLists = Lists.partition(secondaryIds, maxUpdateBatchSize);

                    final int cnt = batchIdLists.stream()
                            .mapToInt(idListPartition -> namedParameterJdbcTemplate.update(sql, Collections.singletonMap("secondaryids", idListPartition))).sum();
                    trackDeletedRecords(sql, cnt, deleteCountBySql);
                    cntUpdated += cnt;
                }

            }
            return cntUpdated;
        });
    }

    private Integer executeWithRetry(final RetryTemplate retryTemplate, final RetryCallback<Integer, RuntimeException> retryCallback) throws RuntimeException
    {
        // If all attempts fail, RetryTemplate rethrows the last exception to the caller.
        return retryTemplate.execute(retryCallback);
    }

    @Override
    public void afterPropertiesSet()
    {
        // The DDL generator must be set before this runs; the database name is upper-cased so it
        // matches the keys of both maps.
        delimiterToken = ddlGenerator.getDelimiterToken();
        dbName = ddlGenerator.getDatabaseName().toUpperCase();
        // Both maps start empty, so statements must be registered after this point or every run
        // finds nothing to do.
        sqlStatementsMap = new HashMap<>();
        updateStatementsByIdMap = new HashMap<>(5);
        // The transaction manager must already be set, because the template is built only here.
        this.template = new TransactionTemplate(transactionManager);
    }

    @Override
    public String getDbName()
    {
        return dbName;
    }

    @Required
    public void setJdbcTemplate(final JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Required
    public void setNamedParameterJdbcTemplate(final NamedParameterJdbcTemplate namedParameterJdbcTemplate)
    {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Required
    public void setDdlGenerator(final DdlGenerator ddlGenerator)
    {
        this.ddlGenerator = ddlGenerator;
    }

    @Required
    public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
    {
        this.maxUpdateBatchSize = maxUpdateBatchSize;
    }

    @Required
    public void setPlatformTransactionManager(final PlatformTransactionManager platformTransactionManager)
    {
        this.transactionManager = platformTransactionManager;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    @Required
    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Pairs one id-producing function with the statements that are applied to the ids it returns,
     * batch by batch.
     */
    public static class UpdateStatementsByIdContext
    {
        private final Function<Optional<PoolEvent>, List<String>> idFunction;
        private final List<UpdateSqlStatement> updateSqlStatements;

        public UpdateStatementsByIdContext(final Function<Optional<PoolEvent>, List<String>> idFunction,
                                           final List<UpdateSqlStatement> updateSqlStatements)
        {
            this.idFunction = idFunction;
            this.updateSqlStatements = updateSqlStatements;
        }

        public Function<Optional<PoolEvent>, List<String>> getIdFunction()
        {
            return idFunction;
        }

        public List<UpdateSqlStatement> getUpdateSqlStatements()
        {
            return updateSqlStatements;
        }
    }
}
