/*
 * Batch-inserts target items and then records their export codes. save drops null entries and
 * gives each item that lacks a managed entity a new sequence id, plus a delegate wrapping a
 * freshly created entity. It then batch-inserts the items with this class as the statement setter
 * and passes the same filtered list to exportCodeMapRepository. setValues reads the tenant from
 * the managed entity, the ids of the pool, canonical item and publication, and the export code. It
 * then Kryo-serializes the item's fields.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.domain.jpa.converters.KryoMapToByteArrayAttributeConverter;
import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.model.EntityAwareTargetItemHelper;
import com.calvitro.datahub.model.ManagedTargetItemDelegate;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.repository.TargetItemBatchRepository;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;
import com.calvitro.datahub.runtime.domain.jpa.entities.TargetSystemPublicationEntity;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * JdbcTemplate backed implementation of {@link TargetItemBatchRepository}.
 *
 */
public class JdbcTargetItemRepository extends AbstractJdbcRepository implements TargetItemBatchRepository, ParameterizedPreparedStatementSetter<TargetItem> {

    /** Logger */
    private static final Logger log = LoggerFactory.getLogger(JdbcTargetItemRepository.class);

    /** Type code/discriminator name for this class used in jdbcTemplate */
    private static final String TYPE_CODE = "ManagedTargetItemEntity";

    /**
     * Creates the managed entity, with its id, for items that have none yet.
     */
    private JPABeanFactory beanFactory;

    /**
     * Receives the inserted items so their export code map rows are saved after the batch insert.
     */
    private JdbcExportCodeMapRepository exportCodeMapRepository;

    // this DAO supports item delegates that may be backed by entity proxies; when saving entity data via JDBC, we
    // must obtain real entity objects to access their attributes;
    // EntityAwareTargetItemHelper supports transparent retrieval of managed entities for target items
    private EntityAwareTargetItemHelper entityAwareTargetItemHelper;

    /**
     * Resolves the managed canonical item entity whose id fills the canonicalitem column.
     */
    private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;

    /**
     * Passed into each new ManagedTargetItemDelegate built in createItemWithId.
     */
    private CanonicalItemConverter canonicalItemConverter;

    @Override
    @Transactional
    public List<TargetItem> save(final List<TargetItem> items) {
        // For a null or empty list, nothing is inserted and the argument is returned unchanged,
        // null included.
        if (!CollectionUtils.isEmpty(items)) {
            logInsert(items);
            // Null entries are filtered out, so they are neither inserted nor sent to the export
            // code repository.
            final List<TargetItem> newItems = items.stream().filter(Objects::nonNull).map(this::createItemWithId).collect(Collectors.toList());
            // Every filtered item goes into one batch, and setValues runs once per item.
            this.getJdbcTemplate().batchUpdate(this.getInsertSql(), newItems, newItems.size(), this);
            // insert export code map for new items
            exportCodeMapRepository.save(newItems);
        }
        // The original list is returned, so any null entries the caller passed are still in it.
        return items;
    }

    private TargetItem createItemWithId(final TargetItem item) {
        // Items already backed by a managed entity keep their existing id. Only unbacked items get
        // a new id, entity and delegate.
        if (entityAwareTargetItemHelper.getManagedEntity(item) == null) {
            final long sequenceId = getIdGenerationService().generateSequenceId(this.getTableName());
            // The new entity carries the same sequence id as the item. It is wrapped in a delegate
            // that replaces the item's previous one, giving setValues a managed entity to read the
            // tenant from.
            final ManagedTargetItemEntity entity = beanFactory.createBean(ManagedTargetItemEntity.class, sequenceId);
            item.setId(sequenceId);
            item.setTargetItemDelegate(new ManagedTargetItemDelegate(entity, canonicalItemConverter));
        }
        return item;
    }

    @Override
    public Logger getLogger() {
        return log;
    }

    @Override
    public String generateInsertSql() {
        // This column order fixes placeholder indices 1 to 12 in setValues.
        return new SqlStatementBuilder(getPlatform()) //
                        .createInsert(getTableName()) //
                        .addColumn("version") //$NON-NLS-1$
                        .addColumn("typecode") //$NON-NLS-1$
                        .addColumn("tenant") //$NON-NLS-1$
                        .addColumn("itemtype") //$NON-NLS-1$
                        .addColumn("id") //$NON-NLS-1$
                        .addColumn("datapool") //$NON-NLS-1$
                        .addColumn("canonicalitem") //$NON-NLS-1$
                        .addColumn("targetsystempublication") //$NON-NLS-1$
                        .addColumn("exportcode") //$NON-NLS-1$
                        .addColumn("creationtime") //$NON-NLS-1$
                        .addColumn("modifiedtime") //$NON-NLS-1$
                        .addColumn("schemaless_attrs") //$NON-NLS-1$
                        .build();
    }

    @Override
    public void setValues(final PreparedStatement ps, final TargetItem item) throws SQLException {
        // One timestamp per row serves as both creation and modified time.
        final Timestamp now = new Timestamp(new Date().getTime());
        final ManagedTargetItemEntity entity = entityAwareTargetItemHelper.getManagedEntity(item);
        ps.setInt(1, 0);
        ps.setString(2, TYPE_CODE);
        // The tenant comes from the managed entity, so getManagedEntity must return a non-null
        // entity here.
        ps.setString(3, entity.getTenant());
        ps.setString(4, item.getType());
        ps.setLong(5, item.getId());
        ps.setLong(6, item.getDataPool().getPoolId());
        // The canonical item's id is read from its managed entity, not from the item delegate.
        ps.setLong(7, entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(item.getCanonicalItem()).getId());
        // The publication must be a TargetSystemPublicationEntity, or this cast throws
        // ClassCastException.
        ps.setLong(8, ((TargetSystemPublicationEntity) item.getTargetSystemPublication()).getId());
        ps.setString(9, item.getExportCode());
        ps.setTimestamp(10, now);
        ps.setTimestamp(11, now);
        ps.setBytes(12, serializeAttributes(item));
    }

    private byte[] serializeAttributes(final TargetItem item) {
        // A new converter is created for every row.
        final KryoMapToByteArrayAttributeConverter serializer = new KryoMapToByteArrayAttributeConverter();
        return serializer.convertToDatabaseColumn(convertAttributes(item));
    }

    private Map<String, Object> convertAttributes(final TargetItem item) {
        // The item's own type attribute definitions drive the conversion of its field map.
        return getAttributesConverter().convertToEntityAttributes(item.getTypeAttributes(), item.getFields());
    }

    /**
     * Required; without it, createItemWithId cannot create entities for unbacked items.
     */
    @Required
    public void setBeanFactory(final JPABeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    /**
     * Required; save calls this repository after every non-empty batch.
     */
    @Required
    public void setExportCodeMapRepository(final JdbcExportCodeMapRepository repo) {
        this.exportCodeMapRepository = repo;
    }

    @Required
    public void setEntityAwareTargetItemHelper(final EntityAwareTargetItemHelper entityAwareTargetItemHelper) {
        this.entityAwareTargetItemHelper = entityAwareTargetItemHelper;
    }

    @Required
    public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper) {
        this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
    }

    @Required
    public void setCanonicalItemConverter(final CanonicalItemConverter canonicalItemConverter) {
        this.canonicalItemConverter = canonicalItemConverter;
    }

}
