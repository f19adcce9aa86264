/*
 * Inserts new canonical items into their table as one JDBC batch and updates the status of already
 * saved items through batched IN-list updates. The insert path first draws a sequence id for each
 * item and writes it onto both the item and its managed entity. It then binds each row through
 * setValues, whose thirteen parameters follow the column order of generateInsertSql. Finally it
 * hands the same items to the canonical-to-raw cross-reference repository, which reads those ids
 * back from the managed entities. saveNewOrUpdateStatus sends items without an id to the insert
 * path and items with one to the status update.
 */
package com.calvitro.datahub.repository.jdbc;

import com.google.common.collect.Lists;
import com.google.common.collect.ObjectArrays;
import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.jpa.converters.KryoMapToByteArrayAttributeConverter;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.repository.CanonicalItemBatchRepository;
import com.calvitro.datahub.repository.CanonicalXRawItemBatchRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositionActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SqlColumn;
import com.calvitro.kernel.engine.jdbc.query.SqlCondition;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;
import com.calvitro.kernel.engine.jdbc.query.UpdateStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * A JDBC-specific implementation for {@code CanonicalItemBatchRepository}
 */
public class JdbcCanonicalItemRepository extends AbstractJdbcRepository//
        implements CanonicalItemBatchRepository, ParameterizedPreparedStatementSetter<CanonicalItem>
{

	protected static final Logger log = LoggerFactory
			.getLogger(JdbcCanonicalItemRepository.class);


	/**
	 * Constant written into the typecode column of every inserted row.
	 */
	private static final String TYPE_CODE = "ManagedCanonicalItemEntity";

	private final TenantContextService tenantContextService;
	/**
	 * Maximum count of ids per status UPDATE, and each statement binds this many ids plus one
	 * status parameter; it must be positive, since Guava's Lists.partition rejects a size below
	 * one.
	 */
	private final int maxUpdateBatchSize;

	/**
	 * Receives each inserted list so the raw-item links are written right after the canonical
	 * rows.
	 */
	private CanonicalXRawItemBatchRepository canonicalXRawItemBatchRepository;
	/**
	 * Maps a canonical item to its managed entity, which is given the same generated id as the
	 * item.
	 */
	private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;


	/**
	 * Constructor.
	 *
	 * @param tenantContextService   current Hybris tenant provider
	 * @param maxUpdateBatchSize	   the max number of parameters to include in a single update batch
	 */
	public JdbcCanonicalItemRepository(final TenantContextService tenantContextService, final int maxUpdateBatchSize)
	{
		this.tenantContextService = tenantContextService;
		this.maxUpdateBatchSize = maxUpdateBatchSize;
	}

	@Transactional
	@Override
	public int save(final CompositionAction action, final DataHubPool pool, final List<CanonicalItem> items)
	{
		// Delegates to the private save, and the returned count is the number of items inserted.
		return save(items);
	}

	private int save(final List<CanonicalItem> items)
	{
		int newItemsCount = 0;

		// Null or empty input skips all database work and returns 0.
		if (!CollectionUtils.isEmpty(items))
		{
			final String tenant = tenantContextService.getCurrentTenant();
			logInsert(items);
			// Ids must be assigned before the batch runs, because setValues binds item.getId() and
			// the cross-reference save reads the entity ids.
			final List<CanonicalItem> newItems = items.stream().map(item -> createItemWithId(tenant, item)).collect(Collectors.toList());
			// Batch size equals the list size, so the whole list goes as one JDBC batch, with each
			// row filled by this class's setValues.
			getJdbcTemplate().batchUpdate(getInsertSql(), newItems, newItems.size(), this);
			// Runs after the insert so the cross-reference rows point at canonical ids that have
			// just been written.
			canonicalXRawItemBatchRepository.save(tenant, newItems);

			newItemsCount +=  newItems.size();
		}

		return newItemsCount;
	}



	@Override
	public int saveNewOrUpdateStatus(final List<CanonicalItem> items, final CompositionStatusType status)
	{
		if (!CollectionUtils.isEmpty(items))
		{
			// group items so that those with no ID are new
			final Map<String, List<CanonicalItem>> itemGroups = items.stream()
					.collect(Collectors.groupingBy(i -> i.getId() == null ? "NEW" : "UPDATE", TreeMap::new, Collectors.<CanonicalItem> toList()));
			// The TreeMap holds only groups that occur, so when all items are new or all are
			// saved, the other get returns null, which save and updateStatus both treat as empty;
			// for example, three new items and one item with id 7 give 3 inserts plus the row
			// count of one status update.
			return save(itemGroups.get("NEW")) + updateStatus(itemGroups.get("UPDATE"), status);
		}

		return 0;
	}

	protected int updateStatus(final List<CanonicalItem> items, final CompositionStatusType status)
	{
		int updatedItemsCount = 0;

		if (CollectionUtils.isNotEmpty(items))
		{
			//Create batches of canonical items - each batch will be within the max number of query parameters
			final List<List<CanonicalItem>> critAttributeValuesPartitions = Lists.partition(items, maxUpdateBatchSize);

			// Example: with maxUpdateBatchSize 1000 and 2500 items, three UPDATEs run with 1000,
			// 1000 and 500 ids.
			for (final List<CanonicalItem> subList : critAttributeValuesPartitions)
			{
				final Object[] critValues = subList.stream().map(BaseDataItem::getId).collect(Collectors.toList()).toArray();
				// The status code goes first because the generated SQL sets status before the IN
				// list; for ids 4, 5 and 9 the values are [code, 4, 5, 9].
				final Object[] values = ObjectArrays.concat(status.getCode(), critValues);
				final String updateSql = generateUpdateStatusSql(critValues);
				if (showSql)
				{
					getLogger().debug("{}\nwith {} items", updateSql, critValues.length);
				}
				// Adds the row count reported by each UPDATE, so ids that match no row add
				// nothing.
				updatedItemsCount += getJdbcTemplate().update(updateSql, values);
			}
		}

		return updatedItemsCount;
	}

	protected String generateUpdateStatusSql(final Object[] values)
	{
		final UpdateStatement updateStatement = new UpdateStatement(getTableName(),
				getPlatform().getPlatformInfo().getDelimiterToken());

		updateStatement.addColumn("status");
		// The IN condition is built from the same id array that is bound afterwards, so the
		// statement's shape follows the partition size.
		updateStatement.where(new SqlCondition(new SqlColumn("id", values), SqlCondition.ConditionType.IN));

		return updateStatement.build();
	}

	private CanonicalItem createItemWithId(final String tenant, final CanonicalItem item)
	{
		// Draws the next sequence value keyed by this repository's table name.
		final long sequenceId = getIdGenerationService().generateSequenceId(getTableName());
		item.setId(sequenceId);

		final ManagedCanonicalItemEntity managedCanonicalItemEntity = entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(item);
		// The managed entity carries the same id so that later readers of the entity, such as the
		// cross-reference repository, see the inserted row's id.
		managedCanonicalItemEntity.setId(sequenceId);

		return item;
	}



	@Override
	public void setValues(final PreparedStatement ps, final CanonicalItem item) throws SQLException
	{
		setStatementParameters(ps, item);
	}

	protected void setStatementParameters(final PreparedStatement ps, final CanonicalItem item) throws SQLException
	{
		// One timestamp fills both modifiedtime and creationtime, so a new row has equal values in
		// both.
		final Timestamp now = new Timestamp(new Date().getTime());
		// Action and pool must be the entity classes or null, since any other implementation fails
		// the cast with ClassCastException.
		final CompositionActionEntity action = (CompositionActionEntity) item.getCompositionAction();
		final DataHubPoolEntity pool = (DataHubPoolEntity) item.getDataPool();
		ps.setTimestamp(1, now);
		ps.setString(2, item.getType());
		if (action != null) {
			ps.setLong(3, action.getId());
		} else {
			// A missing action or pool is stored as SQL NULL with DECIMAL type.
			ps.setNull(3, Types.DECIMAL);
		}
		if (pool != null) {
			ps.setLong(4, pool.getId());
		} else {
			ps.setNull(4, Types.DECIMAL);
		}
		ps.setLong(5, item.getId());
		ps.setTimestamp(6, now);
		ps.setString(7, item.getCompositionStatusDetail());
		// New rows start at version 0.
		ps.setInt(8, 0);
		ps.setString(9, item.getIntegrationKey());
		ps.setString(10, item.getStatus().getCode());
		ps.setString(11, TYPE_CODE);
		// Tenant comes from the action when one is present, otherwise from the current tenant
		// context.
		ps.setString(12, action != null ? action.getTenant() : tenantContextService.getCurrentTenant());
		ps.setBytes(13, serializeAttributes(item));
	}

	@Override
	public String generateInsertSql()
	{
		// Column order here fixes parameter positions 1 to 13 in setStatementParameters, so
		// changing one requires changing the other.
		final InsertStatement insertStatement = (InsertStatement) (new SqlStatementBuilder(getPlatform())//
				.createInsert(getTableName()).addColumn("modifiedtime")//
				.addColumn("itemtype")//
				.addColumn("compositionaction")//
				.addColumn("datapool")//
				.addColumn("id")//
				.addColumn("creationtime")//
				.addColumn("compositionstatusdetail")//
				.addColumn("version")//
				.addColumn("integrationkey")//
				.addColumn("status")//
				.addColumn("typecode")//
				.addColumn("tenant")//
				.addColumn("schemaless_attrs"));

		return insertStatement.build();
	}


	@Override
	public Logger getLogger()
	{
		return log;
	}

	/**
	 * Serializes Item attributes
	 *
	 * @param item item
	 * @return serialized attributes
	 */
	private byte[] serializeAttributes(final CanonicalItem item)
	{
		// Creates a new converter for each row and serializes the attribute map to bytes for the
		// schemaless_attrs column.
		final KryoMapToByteArrayAttributeConverter serializer = new KryoMapToByteArrayAttributeConverter();
		return serializer.convertToDatabaseColumn(convertAttributes(item));
	}

	/**
	 * Convert Item attributes
	 *
	 * @param item item
	 * @return converted attributes
	 */
	private Map<String, Object> convertAttributes(final CanonicalItem item)
	{
		// Merges the item's type attributes and fields into one map through the attributes
		// converter.
		return getAttributesConverter().convertToEntityAttributes(item.getTypeAttributes(), item.getFields());
	}

	/**
	 *
	 * @param canonicalXRawItemBatchRepository the repo
	 */
	@Required
	public void setCanonicalXRawItemBatchRepository(final CanonicalXRawItemBatchRepository canonicalXRawItemBatchRepository)
	{
		this.canonicalXRawItemBatchRepository = canonicalXRawItemBatchRepository;
	}

	/**
	 *
	 * @param entityAwareCanonicalItemHelper the helper
	 */
	@Required
	public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
	{
		this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
	}
}
