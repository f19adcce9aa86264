/*
 * Inserts one publication status row per canonical item as a single JDBC batch insert, using SQL
 * generated once at initialisation from the table name and nine columns. createInBatch skips null
 * or empty lists, logs the insert, and hands the items to JdbcTemplate.batchUpdate together with a
 * CanItemPubStatusPreparedStatement. That setter binds the shared publication, status and detail
 * plus per-item values. batchSize splits the rows into chunks, and a value of zero or less sends
 * them all as one chunk. The column order in generateInsertSql must match the parameter indexes in
 * setValues.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusBatchRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositeTargetSystemPublicationEntity;
import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * The implementation for a batch repository to store canonical item publication statuses.
 */
public class BatchCanonicalItemPublicationStatusRepository extends AbstractJdbcRepository implements CanonicalItemPublicationStatusBatchRepository
{
    protected static final Logger log = LoggerFactory.getLogger(BatchCanonicalItemPublicationStatusRepository.class);
    /**
     * Written into the typecode column of every inserted row.
     */
    protected static final String TYPE_CODE = "CanonicalItemPublicationStatus";
    
    /**
     * Size of a batch insert, the default is 0, i.e. do not limit and treat the entire collection as one batch.
     */
    protected int batchSize;
    
    /**
     * Injected spring bean implementing the logic for the entity aware canonical item statuses
     */
    protected EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;

    @Override
    @Transactional
    public void createInBatch(final List<CanonicalItem> items, final CompositeTargetSystemPublication compositePub,
                              final CanonicalItemPublicationStatusType status, final CanonicalItemPublicationStatusDetail statusDetail)
    {
        // CollectionUtils.isEmpty is true for null as well as an empty list, so neither issues SQL
        // or draws sequence IDs.
        if (!CollectionUtils.isEmpty(items))
        {
            // The guard avoids streaming and joining every item ID unless trace output is actually
            // enabled.
            if (log.isTraceEnabled())
            {
                log.trace("Inserting publication statuses for items {}", StringUtils.join(items.stream().map(BaseDataItem::getId).toArray(),","));
            }
            logInsert(items);
            // Created as an inner instance of this repository so setValues can call
            // getIdGenerationService and getTableName.
            final CanItemPubStatusPreparedStatement ps = this.new CanItemPubStatusPreparedStatement(compositePub, status, statusDetail);
            // Example: with batchSize 100 and 250 items the rows go as chunks of 100, 100 and 50.
            // With batchSize 0 all 250 go as one chunk. items is non-empty here, so size is at
            // least 1.
            final int size = batchSize > 0 ? batchSize : items.size();
            // When this method is invoked through a Spring transactional proxy, all chunks run
            // inside the one transaction declared by @Transactional.
            getJdbcTemplate().batchUpdate(getInsertSql(), items, size, ps);
        }
    }

    @Override
    public Logger getLogger() {
        return log;
    }

    @Override
    public String generateInsertSql()
    {
        // Each addColumn result is cast back to InsertStatement so the chain can continue. The
        // column order fixes the parameter indexes bound in setValues: statusdetail is 1,
        // targetsystempublication 2, canonicalitem 3, id 4, creationtime 5, status 6, typecode 7,
        // tenant 8, modifiedtime 9.
        return ((InsertStatement) ((InsertStatement) ((InsertStatement) ((InsertStatement) ((InsertStatement)
                ((InsertStatement) ((InsertStatement) ((InsertStatement) ((InsertStatement)
                (new SqlStatementBuilder(getPlatform()))
                .createInsert(this.getTableName())
                .addColumn("statusdetail"))
                .addColumn("targetsystempublication"))
                .addColumn("canonicalitem"))
                .addColumn("id"))
                .addColumn("creationtime"))
                .addColumn("status"))
                .addColumn("typecode"))
                .addColumn("tenant"))
                .addColumn("modifiedtime"))
                .build();
    }

    /**
     * Sets the helper implementing the logic for the entity aware canonical item statuses
     * @param entityAwareCanonicalItemHelper the helper
     */
    @Required
    public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
    {
        this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
    }

    /**
     * Sets the batch size to be used for a batch insert
     * @param size size for batch insert
     */
    @Required
    public void setBatchSize(final int size)
    {
        // A value of zero or less makes createInBatch send the whole list as one chunk.
        batchSize = size;
    }

    /**
     * Prepared statement used to batch update the DB with publication statuses list
     *
     */
    public class CanItemPubStatusPreparedStatement implements ParameterizedPreparedStatementSetter<CanonicalItem>
    {
        private final CompositeTargetSystemPublicationEntity compositePub;
        private final CanonicalItemPublicationStatusType statusType;
        private final CanonicalItemPublicationStatusDetail statusDetail;

        public CanItemPubStatusPreparedStatement(final CompositeTargetSystemPublication compositePub,
                                                 final CanonicalItemPublicationStatusType statusType,
                                                 final CanonicalItemPublicationStatusDetail statusDetail)
        {
            // The publication is cast to the entity type to reach getId and getTenant. Passing a
            // publication of any other implementation fails here with ClassCastException, before
            // any row is bound.
            this.compositePub = (CompositeTargetSystemPublicationEntity)compositePub;
            this.statusType = statusType;
            this.statusDetail = statusDetail;
        }

        @Override
        public void setValues(final PreparedStatement preparedStatement, final CanonicalItem item) throws SQLException {
            // A new timestamp is taken for each row. Creation and modified time are therefore
            // equal within a row but may differ between rows of the same batch.
            final Timestamp now = new Timestamp((new Date()).getTime());
            
            // A null detail is bound as SQL NULL instead of calling name() on it.
            if(statusDetail!=null)
            {
                preparedStatement.setString(1, statusDetail.name());
            }
            else
            {
                preparedStatement.setString(1, null);
            }
            preparedStatement.setLong(2, compositePub.getId());
            preparedStatement.setLong(3, item.getId());
            // A fresh sequence ID, keyed by table name, is drawn for every row bound. A batch of
            // 250 items therefore consumes 250 IDs.
            preparedStatement.setLong(4, getIdGenerationService().generateSequenceId(getTableName()));
            preparedStatement.setTimestamp(5, now);
            // statusType has no null check, so a null status fails here with NullPointerException.
            preparedStatement.setString(6, statusType.name());
            preparedStatement.setString(7, TYPE_CODE);
            // The tenant is taken from the publication entity, not from any tenant context.
            preparedStatement.setString(8, compositePub.getTenant());
            preparedStatement.setTimestamp(9, now);            
        }       
    }

}
