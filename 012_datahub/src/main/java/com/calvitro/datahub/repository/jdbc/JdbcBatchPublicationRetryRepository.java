/*
 * Batch-inserts publication retry rows. insertAll(Collection) ignores null or empty input and
 * turns each retry into a PublicationRetryEntity. A retry that already is an entity is reused;
 * otherwise a new entity is built with a freshly drawn sequence ID. Missing type code and
 * timestamps are filled in, then all entities go through one JdbcTemplate.batchUpdate chunked by
 * batchSize. PublicationRetryPreparedStatement binds eight columns in the order generateInsertSql
 * lists them, reading the tenant from the tenant context at bind time. Two protected methods build
 * select statements over this table and the publication status table.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.repository.BatchPublicationRetryRepository;
import com.calvitro.datahub.runtime.domain.PublicationRetry;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryEntity;
import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SelectStatement;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;
import com.calvitro.kernel.engine.jdbc.query.Statement;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * JDBC implementation of {@link BatchPublicationRetryRepository}.
 * <p/>
 * Publication retries are batch inserted into the publication retry table, with tenant, type code and
 * timestamps populated.
 */
public class JdbcBatchPublicationRetryRepository extends AbstractJdbcRepository implements BatchPublicationRetryRepository
{
	protected static final Logger log = LoggerFactory.getLogger(JdbcBatchPublicationRetryRepository.class);
	protected static final String TYPE_CODE = "PublicationRetry";

	/**
	 * A value of zero or less makes insertAll send every entity as one chunk.
	 */
	protected int batchSize;

	/**
	 * Used only by getSelectCanItemIdByPubStatusSql.
	 */
	private String canonicalItemPublicationStatusTable;
	private TenantContextService tenantContextService;

	@Override
	@Transactional
	public void insertAll(final Collection<PublicationRetry> retries)
	{
		if (!CollectionUtils.isEmpty(retries))
		{
			// All retries are converted before any SQL runs. ID generation for non-entity retries
			// therefore happens up front, and a failure during conversion inserts nothing.
			final List<PublicationRetryEntity> entities = retries.stream().map(this::toEntity).collect(Collectors.toList());
			insertAll(entities);
		}
	}

	/**
	 * Only this overload accepts a List of PublicationRetryEntity, because generic types are
	 * invariant. The call from the public method therefore cannot recurse into itself.
	 */
	private void insertAll(final List<PublicationRetryEntity> entities)
	{
		log.debug("Creating {} retries", entities.size());
		logInsert(entities);
		// Example: 2500 entities with batchSize 1000 are sent as chunks of 1000, 1000 and 500.
		final int size = batchSize > 0 ? batchSize : entities.size();
		getJdbcTemplate().batchUpdate(getInsertSql(), entities, size, new PublicationRetryPreparedStatement());
	}

	private PublicationRetryEntity toEntity(final PublicationRetry retry)
	{
		// An existing entity keeps its own ID, item, target system and retry count. Any other
		// retry contributes only its target system and item IDs, and the retry count is left at
		// the new entity's default.
		final PublicationRetryEntity entity = retry instanceof PublicationRetryEntity
				? (PublicationRetryEntity) retry
				: publicationRetry(retry.getTargetSystemId(), retry.getCanonicalItemId());
		// Existing entities are changed in place, so the caller's objects gain the filled-in type
		// code and times.
		return populateRequiredProperties(entity);
	}

	private PublicationRetryEntity publicationRetry(final Long targetSystemId, final Long itemId)
	{
		final PublicationRetryEntity entity = new PublicationRetryEntity();
		entity.setId(getIdGenerationService().generateSequenceId(getTableName()));
		entity.setCanonicalItemId(itemId);
		entity.setTargetSystemId(targetSystemId);
		return entity;
	}

	private PublicationRetryEntity populateRequiredProperties(final PublicationRetryEntity entity)
	{
		final Date now = new Date();
		// Only null fields are filled, so values already set are kept. When both times were null
		// they receive the same Date instance's value.
		if (entity.getTypeCode() == null)
		{
			entity.setTypeCode(TYPE_CODE);
		}
		if (entity.getCreationTime() == null)
		{
			entity.setCreationTime(now);
		}
		if (entity.getModifiedTime() == null)
		{
			entity.setModifiedTime(now);
		}
		return entity;
	}

	/**
	 * Selects canonicalitemid from this table for one targetsystemid parameter.
	 */
	protected String getSelectByTargetSystemIdSql()
	{
		return ((SelectStatement) new SqlStatementBuilder(getPlatform())
				.createSelect(getTableName())
				.addColumn("canonicalitemid"))
				.where(Statement.eq("targetsystemid"))
				.build();
	}

	/**
	 * Selects canonicalitem from the publication status table where both targetsystempublication
	 * and status match parameters. The status table name must have been set first.
	 */
	protected String getSelectCanItemIdByPubStatusSql()
	{
		return ((SelectStatement) new SqlStatementBuilder(getPlatform())
				.createSelect(this.canonicalItemPublicationStatusTable)
				.addColumn("canonicalitem"))
				.where(Statement.eq("targetsystempublication")
								.and(Statement.eq("status")))
				.build();
	}

	@Override
	public Logger getLogger()
	{
		return log;
	}

	@Override
	public String generateInsertSql()
	{
		// The column order fixes the indexes in PublicationRetryPreparedStatement: id 1,
		// canonicalitemid 2, targetsystemid 3, retrycount 4, creationtime 5, tenant 6, typecode 7,
		// modifiedtime 8.
		return ((InsertStatement) ((InsertStatement) ((InsertStatement) ((InsertStatement)
				((InsertStatement) ((InsertStatement) ((InsertStatement) ((InsertStatement)
				new SqlStatementBuilder(getPlatform())
				.createInsert(getTableName())
				.addColumn("id"))
				.addColumn("canonicalitemid"))
				.addColumn("targetsystemid"))
				.addColumn("retrycount"))
				.addColumn("creationtime"))
				.addColumn("tenant"))
				.addColumn("typecode"))
				.addColumn("modifiedtime"))
				.build();
	}

	/**
	 * Sets the batch size for {@link #insertAll(Collection)} operations
	 *
	 * @param size for batch insert
	 */
	@Required
	public void setBatchSize(final int size)
	{
		this.batchSize = size;
	}

	@Required
	public void setCanonicalItemPublicationStatusTable(final String canonicalItemPublicationStatusTable)
	{
		this.canonicalItemPublicationStatusTable = canonicalItemPublicationStatusTable;
	}

	@Required
	public void setTenantContextService(final TenantContextService tenantContextService)
	{
		this.tenantContextService = tenantContextService;
	}

	/**
	 * Prepared statement used to batch insert {@link PublicationRetry} arguments
	 */
	public class PublicationRetryPreparedStatement implements ParameterizedPreparedStatementSetter<PublicationRetryEntity>
	{
		@Override
		public void setValues(final PreparedStatement preparedStatement, final PublicationRetryEntity record)
				throws SQLException
		{
			preparedStatement.setLong(1, record.getId());
			preparedStatement.setLong(2, record.getCanonicalItemId());
			preparedStatement.setLong(3, record.getTargetSystemId());
			preparedStatement.setInt(4, record.getRetryCount());
			preparedStatement.setTimestamp(5, toTimestamp(record.getCreationTime()));
			// The tenant is read from the context on the binding thread rather than from the
			// entity, so every row of the batch gets the current tenant.
			preparedStatement.setString(6, tenantContextService.getCurrentTenant());
			preparedStatement.setString(7, record.getTypeCode());
			preparedStatement.setTimestamp(8, toTimestamp(record.getModifiedTime()));
		}

		private Timestamp toTimestamp(final Date time)
		{
			// A null date binds SQL NULL. Entities passed through insertAll always have both times
			// set by populateRequiredProperties.
			return time != null ? new Timestamp(time.getTime()) : null;
		}
	}

}
