/*
 * Writes and deletes rows that link canonical items to the raw items they came from, each row
 * holding tenant, the canonical id as srcid and the raw id as destid. save collects the pairs into
 * a set, so repeated pairs are inserted once, and binds them in one batch through the inner
 * statement setter with a fixed tenant. Both ids come from the managed entities returned by the
 * two helpers, so the canonical entity ids must already be set when save is called.
 * deleteByCompositionAction first selects the canonical item ids of an action, then deletes their
 * links in partitions of maxUpdateBatchSize ids.
 */
package com.calvitro.datahub.repository.jdbc;

import com.google.common.collect.Lists;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.model.EntityAwareRawItemHelper;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.CanonicalXRawItemBatchRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.kernel.engine.jdbc.query.DeleteStatement;
import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SelectStatement;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;
import com.calvitro.kernel.engine.jdbc.query.Statement;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * A JDBC-specific implementation for {@link CanonicalXRawItemBatchRepository}
 */
public class JdbcCanonicalXRawItemBatchRepository extends AbstractJdbcRepository
		implements CanonicalXRawItemBatchRepository
{
	protected static final Logger log = LoggerFactory.getLogger(JdbcCanonicalXRawItemBatchRepository.class);

	private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;
	private EntityAwareRawItemHelper entityAwareRawItemHelper;
	/**
	 * Ids per delete statement; it must be set and positive, because Lists.partition rejects zero.
	 */
	private int maxUpdateBatchSize;


	@Override
	public void save(final String tenant, final List<CanonicalItem> canonicalItems)
	{

		// Null or empty input does nothing.
		if (!CollectionUtils.isEmpty(canonicalItems))
		{
			logInsert(canonicalItems);
			final Set<CanonicalXRawItemParameters> canonicalXRawItemParameters = populateParameters(canonicalItems);
			final CanonicalXRawItemStatementSetter statementSetter = new CanonicalXRawItemStatementSetter(tenant);

			// Batch size equals the set size, so all pairs go in one batch; a set left empty by
			// the filter still reaches batchUpdate.
			getJdbcTemplate().batchUpdate(getInsertSql(), canonicalXRawItemParameters, canonicalXRawItemParameters.size(),
					statementSetter);
		}
	}

	@Override
	public String generateInsertSql()
	{
		// Columns in positions 1 to 3 match the binding order in
		// CanonicalXRawItemStatementSetter.setValues.
		final InsertStatement insertStatement = (InsertStatement) (new SqlStatementBuilder(getPlatform())//
				.createInsert(getTableName()).addColumn("tenant")//
				.addColumn("srcid")//
				.addColumn("destid"));
		return insertStatement.build();
	}


	@Override
	public Logger getLogger()
	{
		return log;
	}

	/**
	 * Populates the parameters for all the canonicalItem and rawItem.
	 *
	 * @param canonicalItems items
	 * @return set of CanonicalXRawItemParameters
	 */
	protected Set<CanonicalXRawItemParameters> populateParameters(final List<CanonicalItem> canonicalItems)
	{
		final Set<CanonicalXRawItemParameters> parameters = new HashSet<>();
		// Raw items whose own id is null are skipped, and each remaining canonical-raw pair
		// becomes one parameter; the HashSet drops pairs equal on both ids, so a raw item listed
		// twice under one canonical item gives one row.
		canonicalItems.forEach(canonicalItem -> canonicalItem.getRawItems().stream()//
				.filter(ri -> ri.getId() != null)//
				.map(ri -> createParameter(canonicalItem, ri))//
				.forEach(p -> parameters.add(p)));
		return parameters;
	}


	/**
	 * Deletes all the canonicalXRawItem references for the passed action. The method retrieves first the ids for all the
	 * CanonicalItem for this action and then deletes the cross reference.
	 */
	@Override
	public long deleteByCompositionAction(final CompositionAction compositionAction)
	{

		final SelectStatement canonicalItemInActionSubquery = canonicalItemInActionSubquery();
		// Binds the action id to the single compositionaction placeholder of the select.
		final PreparedStatementSetter queryStatementSetter = ps -> ps.setLong(1, compositionAction.getActionId());

		final List<Long> canonicalItemIdList = getJdbcTemplate().query(canonicalItemInActionSubquery.build(), queryStatementSetter,
				(rs, rowNum) -> rs.getLong("id"));

		// When the action has no canonical items, nothing is deleted and 0 is returned.
		if (!canonicalItemIdList.isEmpty())
		{
			final List<List<Long>> partitions = Lists.partition(canonicalItemIdList, maxUpdateBatchSize);
			// Example: 2500 ids with a batch size of 1000 give three deletes of 1000, 1000 and 500
			// ids, and the result is the sum of their deleted row counts.
			return partitions.stream().mapToLong(partition -> deleteCanonicalItemIds(partition, compositionAction)).sum();
		}

		return 0;
	}

	/**
	 * Runs the SQL statement for deletion, sets the parameter values.
	 *
	 * @param canonicalItemIdList canonical item ids
	 * @param compositionAction   composition action
	 * @return number of deleted rows
	 */
	private long deleteCanonicalItemIds(final List<Long> canonicalItemIdList, final CompositionAction compositionAction)
	{
		final DeleteStatement deleteStatement = new SqlStatementBuilder(getPlatform()).createDelete(getTableName())
				.where(Statement.in("srcid", canonicalItemIdList));

		final PreparedStatementSetter deleteStatementSetter = ps -> {
			for (int i = 0; i < canonicalItemIdList.size(); i++)
			{
				try
				{
					// JDBC positions start at 1, so the id at list index i fills placeholder i + 1
					// of the IN list.
					ps.setLong(i + 1, canonicalItemIdList.get(i));
				}
				catch (final SQLException e)
				{
					log.error("There was a problem deleting the Canonical - Raw cross references for the action {}",
							compositionAction.getActionId());
				}
			}
		};
		return getJdbcTemplate().update(deleteStatement.build(), deleteStatementSetter);
	}

	/**
	 * Builds the subquery that retrieves all the canonicalItem ids for a given Action.
	 *
	 * @return select statement
	 */
	private SelectStatement canonicalItemInActionSubquery()
	{
		// Reads the id column of the CanonicalItem table, filtered by composition action.
		return ((SelectStatement) new SqlStatementBuilder(getPlatform()).createSelect("CanonicalItem").addColumn("id"))
				.where(Statement.eq("compositionaction"));
	}


	/**
	 * Creates a CanonicalXRawItemParameters from a pair of canonical and raw item.
	 *
	 * @param canonicalItem canonical item
	 * @param rawItem       raw item
	 * @return parameter
	 */
	private CanonicalXRawItemParameters createParameter(final CanonicalItem canonicalItem, final RawItem rawItem)
	{
		final Long canonicalId = getCanonicalId(canonicalItem);
		final Long rawId = getRawId(rawItem);
		return new CanonicalXRawItemParameters(canonicalId, rawId);
	}

	private Long getCanonicalId(final CanonicalItem canonicalItem)
	{
		// Reads the id from the managed entity rather than from the item, so the entity id must be
		// set beforehand.
		return entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(canonicalItem).getId();
	}

	private Long getRawId(final RawItem rawItem)
	{
		return entityAwareRawItemHelper.getManagedRawItemEntity(rawItem).getId();
	}

	@Required
	public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
	{
		this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
	}

	@Required
	public void setEntityAwareRawItemHelper(final EntityAwareRawItemHelper entityAwareRawItemHelper)
	{
		this.entityAwareRawItemHelper = entityAwareRawItemHelper;
	}

	@Required
	public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
	{
		this.maxUpdateBatchSize = maxUpdateBatchSize;
	}

	/**
	 * Maps CanonicalItem Id to RawItem Id.
	 */
	class CanonicalXRawItemParameters
	{
		private final Long canonicalItemId;
		private final Long rawItemId;

		/**
		 * Constructor.
		 *
		 * @param canonicalItemId canonical item id
		 * @param rawItemId       raw item id
		 */
		public CanonicalXRawItemParameters(final Long canonicalItemId, final Long rawItemId)
		{
			this.canonicalItemId = canonicalItemId;
			this.rawItemId = rawItemId;
		}

		@Override
		public boolean equals(final Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			final CanonicalXRawItemParameters that = (CanonicalXRawItemParameters) o;

			// Two parameters are equal when both ids match, which lets the HashSet in
			// populateParameters remove duplicate links.
			return canonicalItemId.equals(that.canonicalItemId) && rawItemId.equals(that.rawItemId);

		}

		@Override
		public int hashCode()
		{
			// The hash combines the same two ids that equals compares, which keeps the two methods
			// consistent.
			int result = canonicalItemId.hashCode();
			result = 31 * result + rawItemId.hashCode();
			return result;
		}
	}

	/**
	 * ParameterizedPreparedStatementSetter that sets the values in the SQL command.
	 * The CanonicalXRawItemParameters parameter contains CanonicalItem Id and RawItem Id.
	 */
	class CanonicalXRawItemStatementSetter implements ParameterizedPreparedStatementSetter<CanonicalXRawItemParameters>
	{

		/**
		 * Same tenant for every row of one save call.
		 */
		private final String tenant;

		public CanonicalXRawItemStatementSetter(final String tenant)
		{
			this.tenant = tenant;
		}

		@Override
		public void setValues(final PreparedStatement preparedStatement, final CanonicalXRawItemParameters canonicalItemRawItemParam)
				throws SQLException
		{
			preparedStatement.setString(1, getTenant());
			// The canonical id goes to srcid and the raw id goes to destid.
			preparedStatement.setLong(2, canonicalItemRawItemParam.canonicalItemId);
			preparedStatement.setLong(3, canonicalItemRawItemParam.rawItemId);
		}

		public String getTenant()
		{
			return tenant;
		}
	}
}
