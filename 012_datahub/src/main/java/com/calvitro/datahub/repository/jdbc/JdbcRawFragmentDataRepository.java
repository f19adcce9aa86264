/*
 * Batch-inserts raw fragments as new pending rows through JdbcTemplate, with every row tied to the
 * loading action and pool passed to save. save wraps that action and pool in a
 * RawFragmentPreparedStatement and hands it, with the insert SQL and the fragment list, to
 * batchUpdate. batchUpdate then calls setValues once per fragment. setValues fills fourteen
 * placeholders in the column order built by generateInsertSql and draws a fresh sequence id for
 * each row. It also takes the iso code and delete flag out of each fragment's value map before the
 * remaining values are serialized.
 */
package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.domain.jpa.converters.KryoMapToByteArrayAttributeConverter;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.RawFragmentDataRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;
import com.calvitro.kernel.engine.jdbc.query.SqlStatementBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.AttributeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.transaction.annotation.Transactional;

/**
 * JdbcTemplate backed implementation of {@link RawFragmentDataRepository}.
 *
 */
public class JdbcRawFragmentDataRepository extends AbstractJdbcRepository implements RawFragmentDataRepository
{

	/** Logger */
	protected static final Logger log = LoggerFactory.getLogger(RawFragmentDataRepository.class);

	/** Type code/discriminator name for this class used in jdbcTemplate */
	protected static final String TYPE_CODE = "ManagedRawItemEntity";

	@Override
	@Transactional
	public void save(final DataLoadingAction action, final DataHubPool pool, final List<RawFragmentData> items)
	{
		// A null or empty list does nothing: nothing is logged, no ids are drawn and no SQL runs.
		if (!CollectionUtils.isEmpty(items))
		{
			logInsert(items);
			// The setter is built per call because it holds this call's action and pool.
			final RawFragmentPreparedStatement ps = new RawFragmentPreparedStatement(action, pool);
			// The batch size equals the list size, so all fragments go into one batch and
			// setValues runs once for each.
			this.getJdbcTemplate().batchUpdate(this.getInsertSql(), items, items.size(), ps);
		}
	}

	@Override
	public String generateInsertSql()
    {
        // This column order defines the placeholder indices used in setValues, so adding or moving
        // a column means renumbering both.
        return new SqlStatementBuilder(this.getPlatform()).createInsert(getTableName())
								  			 .addColumn("version") //$NON-NLS-1$
								  			 .addColumn("typecode")//$NON-NLS-1$
								  			 .addColumn("status")//$NON-NLS-1$
								  			 .addColumn("tenant")//$NON-NLS-1$
								  			 .addColumn("itemtype")//$NON-NLS-1$
								  			 .addColumn("dataloadingaction")//$NON-NLS-1$
								  			 .addColumn("datapool") //$NON-NLS-1$
								  			 .addColumn("id") //$NON-NLS-1$
								  			 .addColumn("creationtime")//$NON-NLS-1$
								  			 .addColumn("modifiedtime")//$NON-NLS-1$
								  			 .addColumn("isocode")//$NON-NLS-1$
								  			 .addColumn("delete")//$NON-NLS-1$
								  			 .addColumn("schemaless_attrs")//$NON-NLS-1$
								  			 .addColumn("extensionsource")//$NON-NLS-1$
								  			 .build();
    }

	@Override
	public Logger getLogger()
	{
		return log;
	}

	/**
	 * Generate new sequence number for inserting a new row
	 *
	 * @return new id
	 */
	protected long generateSequenceId()
	{
		// Each call draws one id from the id generation service, keyed by this repository's table
		// name, so a batch of N fragments makes N calls.
		return this.getIdGenerationService().generateSequenceId(this.getTableName());
	}

	/**
	 * Inner class used by jdbcTemplate.batchUpdate method to customize the batch insert
	 */
	public class RawFragmentPreparedStatement implements ParameterizedPreparedStatementSetter<RawFragmentData>
	{
	   /**
	    * Every inserted fragment row starts in this status.
	    */
	   private static final String INITIAL_STATUS = "PENDING";
	   private final DataLoadingActionEntity dataLoadingAction;
	   private final DataHubPoolEntity pool;

		/**
		 * Constructor
		 *
		 * @param action current data loading action in progress
		 * @param pool current data pool which to hold import result
		 */
		public RawFragmentPreparedStatement(final DataLoadingAction action, final DataHubPool pool)
		{
			// The casts throw ClassCastException unless the action and pool are the entity
			// implementations, whose ids setValues reads.
			this.dataLoadingAction = (DataLoadingActionEntity) action;
			this.pool = (DataHubPoolEntity) pool;
		}

		@Override
		public void setValues(final PreparedStatement ps, final RawFragmentData data) throws SQLException
		{
			// One timestamp per row is used for both creation and modified time.
			final Timestamp now = new Timestamp(new Date().getTime());
			final long sequenceId = generateSequenceId();
			// Version starts at 0 for a new row.
			ps.setInt(1, 0);
			ps.setString(2, TYPE_CODE);
			ps.setString(3, INITIAL_STATUS);
			ps.setString(4, this.dataLoadingAction.getTenant());
			ps.setString(5, data.getType());
			ps.setLong(6, this.dataLoadingAction.getId());
			ps.setLong(7, this.pool.getId());
			ps.setLong(8, sequenceId);
			ps.setTimestamp(9, now);
			ps.setTimestamp(10, now);
			// These two extract calls remove their keys from the fragment's value map, so they
			// must run before serializeAttributes at index 13; otherwise isoCode and delete would
			// also be stored in schemaless_attrs.
			ps.setString(11, extractIsoCode(data));
			ps.setBoolean(12, extractIsDelete(data));
            ps.setBytes(13, serializeAttributes(data));
			ps.setString(14, data.getExtensionSource());
		}

		protected byte[] serializeAttributes(final RawFragmentData data)
        {
            // The remaining values are converted using the attribute definitions looked up for the
            // fragment's type, and the resulting map is Kryo-serialized into bytes.
            final Map<String, ?> attributesConvertedForPersisting = getAttributesConverter() //
                            .convertToEntityAttributes(RawItem.getTypeAttributes(data.getType()), data.getValueMap());
            return mapSerializer().convertToDatabaseColumn(attributesConvertedForPersisting);
        }

        /**
         * A new converter is created on every call, which means once per row.
         */
        protected AttributeConverter<Map, byte[]> mapSerializer()
        {
            return new KryoMapToByteArrayAttributeConverter();
        }

		protected String extractIsoCode(final RawFragmentData data)
		{
			// If the key is absent, this returns null and the isocode column is set to null.
			return data.getValueMap().remove("isoCode");
		}

		protected boolean extractIsDelete(final RawFragmentData data)
		{
			// Boolean.valueOf gives true only for "true" in any letter case. For example, "TRUE"
			// gives true, while "yes" or a missing key (null) gives false.
			return Boolean.valueOf(data.getValueMap().remove("delete"));
		}
	}
}
