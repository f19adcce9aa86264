/*
 * Stores the export codes of target items as key/value rows keyed by tenant and source id. save
 * turns every target item into one entry per key of its export code attribute map, taking tenant
 * and id from the item's managed entity. It inserts all entries in a single JDBC batch, and this
 * class binds each row in setValues.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.model.EntityAwareTargetItemHelper;
import com.calvitro.datahub.model.ExportCodeAwareTargetItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;

/**
 * A JDBC-specific repository for export code map entries.
 */
public class JdbcExportCodeMapRepository extends AbstractJdbcRepository
		implements ParameterizedPreparedStatementSetter<JdbcExportCodeMapRepository.ExportCodeMapEntry>
{
	private static final Logger log = LoggerFactory.getLogger(JdbcExportCodeMapRepository.class);
	/**
	 * Resolves a target item to its managed entity, which supplies tenant and srcid.
	 */
	private EntityAwareTargetItemHelper entityAwareTargetItemHelper;


	/**
	 * Save a collection of {@link TargetItem} items with its export codes.
	 *
	 * @param items items to save export codes for.
	 */
	public void save(final List<TargetItem> items)
	{
		if (!CollectionUtils.isEmpty(items))
		{
			// Items with no export codes add no entries; for example, two items with 2 and 3 codes
			// give 5 rows.
			final Collection<ExportCodeMapEntry> entries = items.stream()
					.flatMap(e -> ExportCodeMapEntry.toMapEntries(e, entityAwareTargetItemHelper).stream())
					.collect(Collectors.toList());
			// logInsert takes a List, so the collection is copied into one.
			logInsert(new ArrayList<>(entries));
			// Batch size equals the entry count, so all entries go in one batch.
			getJdbcTemplate().batchUpdate(getInsertSql(), entries, entries.size(), this);
		}
	}

	@Override
	public String generateInsertSql()
	{
		// Column order tenant, srcid, key, value matches the positions bound in setValues.
		return ((InsertStatement) new SqlStatementBuilder(getPlatform())//
				.createInsert(getTableName())//
				.addColumn("tenant")//
				.addColumn("srcid")//
				.addColumn("key")//
				.addColumn("value")).build();
	}

	@Override
	public Logger getLogger()
	{
		return log;
	}

	@Override
	public void setValues(final PreparedStatement ps, final ExportCodeMapEntry entry) throws SQLException
	{
		ps.setString(1, entry.getTenant());
		ps.setLong(2, entry.getSrcId());
		ps.setString(3, entry.getKey());
		ps.setString(4, entry.getValue());
	}

	@Required
	public void setEntityAwareTargetItemHelper(final EntityAwareTargetItemHelper entityAwareTargetItemHelper)
	{
		this.entityAwareTargetItemHelper = entityAwareTargetItemHelper;
	}

	/**
	 * Represents entries of export code map.
	 */
	public static class ExportCodeMapEntry
	{
		private final String tenant;
		private final Long srcId;
		private String key;
		private String value;

		/**
		 * Creates an entry for the given item.
		 *
		 * @param item item to construct this export code map entry for.
		 * @param entityAwareTargetItemHelper the helper.
		 */
		private ExportCodeMapEntry(final TargetItem item,final EntityAwareTargetItemHelper entityAwareTargetItemHelper)
		{
			// Tenant and id are both read from the managed entity of the item.
			this(entityAwareTargetItemHelper.getManagedEntity(item).getTenant(), entityAwareTargetItemHelper.getManagedEntity(item).getId());
		}

		/**
		 * The constructor.
		 *
		 * @param t tenant.
		 * @param id source id.
		 */
		ExportCodeMapEntry(final String t, final Long id)
		{
			tenant = t;
			srcId = id;
		}

		/**
		 * Converts {@link TargetItem} to a collection of code map entries.
		 *
		 * @param targetItem the item to convert.
		 * @return the collection of export code map entries.
		 */
		public static Collection<ExportCodeMapEntry> toMapEntries(final TargetItem targetItem,final EntityAwareTargetItemHelper entityAwareTargetItemHelper)
		{
			// Builds a new entry for each map entry and fills key and value through the chained
			// withKey and withValue; the result is a set under the equality defined below.
			return ExportCodeAwareTargetItem.getExportCodeAttributeMap(targetItem).entrySet().//
					stream().map(e -> new ExportCodeMapEntry(targetItem, entityAwareTargetItemHelper).withKey(e.getKey()).withValue(e.getValue())).//
					collect(Collectors.toSet());
		}

		public String getTenant()
		{
			return tenant;
		}

		public Long getSrcId()
		{
			return srcId;
		}

		ExportCodeMapEntry withKey(final String k)
		{
			// Sets the key and returns this entry so the calls can be chained.
			key = k;
			return this;
		}

		public String getKey()
		{
			return key;
		}

		ExportCodeMapEntry withValue(final String v)
		{
			value = v;
			return this;
		}

		public String getValue()
		{
			return value;
		}

		@Override
		public boolean equals(final Object o)
		{
			// Equality uses tenant, srcId and key but not value, so two entries for the same key
			// of the same source count as one.
			if (o != null && o instanceof ExportCodeMapEntry)
			{
				final ExportCodeMapEntry that = (ExportCodeMapEntry) o;

				return new EqualsBuilder()//
						.append(tenant, that.tenant)//
						.append(srcId, that.srcId)//
						.append(key, that.key)//
						.build();
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// The hash uses the same three fields as equals.
			return new HashCodeBuilder()//
					.append(tenant)//
					.append(srcId)//
					.append(key)//
					.build();
		}
	}
}
