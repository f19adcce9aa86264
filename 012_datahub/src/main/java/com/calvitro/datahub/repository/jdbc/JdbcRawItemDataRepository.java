/*
 * Batch-inserts raw items as pending rows, with this repository acting as its own JdbcTemplate
 * statement setter. save first gives every item a fresh sequence id and writes the same id onto
 * the managed entity behind the item. It then runs one batch in which setValues reads that id back
 * instead of drawing a new one. The pool and loading action come from each item, while the tenant
 * is read from the tenant context service during setValues. Twelve placeholders are filled in the
 * column order built by generateInsertSql.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.domain.jpa.converters.KryoMapToByteArrayAttributeConverter;
import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;
import com.calvitro.datahub.model.EntityAwareRawItemHelper;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.RawItemDataRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.AttributeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * JdbcTemplate backed implementation of {@link RawItemDataRepository}.
 *
 */
public class JdbcRawItemDataRepository extends AbstractJdbcRepository implements RawItemDataRepository, ParameterizedPreparedStatementSetter<RawItem> {

    /**
     * Logger
     */
    protected static final Logger log = LoggerFactory.getLogger(RawItemDataRepository.class);

    /**
     * Type code/discriminator name for this class used in jdbcTemplate
     */
    protected static final String TYPE_CODE = "ManagedRawItemEntity";
    /**
     * Every inserted raw item row starts in this status.
     */
    private static final String INITIAL_STATUS = "PENDING";

    /**
     * Used by setValues to read the current tenant for each row.
     */
    private final TenantContextService tenantContextService;

    // this DAO supports item delegates that may be backed by entity proxies; when saving entity data via JDBC, we
    // must obtain real entity objects to access their attributes;
    // EntityAwareRawItemHelper supports transparent retrieval of managed entities for raw items
    private EntityAwareRawItemHelper entityAwareRawItemHelper;

    /**
     * Creates instance with tenant context service
     *
     * @param tenantContextService
     *            tenant context service
     */
    private JdbcRawItemDataRepository(final TenantContextService tenantContextService) {
        this.tenantContextService = tenantContextService;
    }

    @Override
    @Transactional
    public int save(final List<RawItem> items) {
        // Stays 0 when the list is null or empty, because then nothing is inserted.
        int newItemsCount = 0;
        if (!CollectionUtils.isEmpty(items)) {
            logInsert(items);
            final String tenant = tenantContextService.getCurrentTenant();
            // Ids are assigned before the batch so setValues can read them from each item. The
            // list holds the caller's own item objects, now carrying their new ids.
            final List<RawItem> newItems = items.stream().map(item -> createItemWithId(tenant, item)).collect(Collectors.toList());
            // Passing this as the setter routes each row through setValues below.
            this.getJdbcTemplate().batchUpdate(this.getInsertSql(), newItems, newItems.size(), this);
            // The count is the number of items submitted, taken from the list size.
            newItemsCount += newItems.size();
        }
        return newItemsCount;
    }

    @Override
    public String generateInsertSql() {
        // Placeholder indices 1 to 12 in setValues follow this column order exactly.
        return new SqlStatementBuilder(this.getPlatform()).createInsert(getTableName()) //
                .addColumn("version") //$NON-NLS-1$
                .addColumn("typecode") //$NON-NLS-1$
                .addColumn("status") //$NON-NLS-1$
                .addColumn("tenant") //$NON-NLS-1$
                .addColumn("itemtype") //$NON-NLS-1$
                .addColumn("dataloadingaction") //$NON-NLS-1$
                .addColumn("datapool") //$NON-NLS-1$
                .addColumn("id") //$NON-NLS-1$
                .addColumn("creationtime") //$NON-NLS-1$
                .addColumn("modifiedtime") //$NON-NLS-1$
                .addColumn("isocode") //$NON-NLS-1$
                .addColumn("schemaless_attrs") //$NON-NLS-1$
                .build();

    }

    @Override
    public Logger getLogger() {
        return log;
    }

    /**
     * The id is set on both the item and its managed entity so the two views agree.
     * entityAwareRawItemHelper must already be set, or this throws NullPointerException.
     */
    private RawItem createItemWithId(final String tenant, final RawItem item) {
        final long sequenceId = generateSequenceId();
        item.setId(sequenceId);
        final ManagedRawItemEntity managedRawItemEntity = entityAwareRawItemHelper.getManagedRawItemEntity(item);
        managedRawItemEntity.setId(sequenceId);
        return item;
    }

    /**
     * Generate new sequence number for inserting a new row
     *
     * @return new id
     */
    protected long generateSequenceId() {
        // One id is drawn per item from the id generation service, keyed by the table name.
        return this.getIdGenerationService().generateSequenceId(this.getTableName());
    }

    @Override
    public void setValues(final PreparedStatement ps, final RawItem data) throws SQLException {
        // The tenant is read again for each row from the current context rather than taken from
        // the item.
        final String tenant = tenantContextService.getCurrentTenant();
        final Timestamp now = new Timestamp(new Date().getTime());
        // The pool and loading action must be entity instances; otherwise these casts throw
        // ClassCastException.
        final DataHubPoolEntity pool = (DataHubPoolEntity) data.getDataPool();
        final DataLoadingActionEntity dataLoadingAction = (DataLoadingActionEntity) data.getDataLoadingAction();
        // This reuses the id assigned in createItemWithId; no new id is drawn here.
        final long sequenceId = data.getId();
        ps.setInt(1, 0);
        ps.setString(2, TYPE_CODE);
        ps.setString(3, INITIAL_STATUS);
        ps.setString(4, tenant);
        ps.setString(5, data.getType());
        ps.setLong(6, dataLoadingAction.getId());
        ps.setLong(7, pool.getId());
        ps.setLong(8, sequenceId);
        ps.setTimestamp(9, now);
        ps.setTimestamp(10, now);
        // The iso code comes from the item's own getter, not from its field map.
        ps.setString(11, data.getIsoCode());
        ps.setBytes(12, serializeAttributes(data));
    }

    protected byte[] serializeAttributes(final RawItem data) {
        // The item's fields are converted using its type's attribute definitions and then
        // Kryo-serialized for the schemaless_attrs column.
        final Map<String, ?> attributesConvertedForPersisting = getAttributesConverter().convertToEntityAttributes(
                        RawItem.getTypeAttributes(data.getType()), data.getFields());
        return mapSerializer().convertToDatabaseColumn(attributesConvertedForPersisting);
    }

    protected AttributeConverter<Map, byte[]> mapSerializer() {
        // A new converter is created per call, which means once per row.
        return new KryoMapToByteArrayAttributeConverter();
    }

    @Required
    public void setEntityAwareRawItemHelper(final EntityAwareRawItemHelper entityAwareRawItemHelper) {
        this.entityAwareRawItemHelper = entityAwareRawItemHelper;
    }

}
