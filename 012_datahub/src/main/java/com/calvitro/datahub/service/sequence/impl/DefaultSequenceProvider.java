package com.calvitro.datahub.service.sequence.impl;

import com.calvitro.datahub.service.sequence.SequenceProvider;
import com.calvitro.kernel.engine.jdbc.ddl.DdlGenerator;
import com.calvitro.kernel.engine.jdbc.util.SqlBuilder;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A sequence provider based on DB synchronized access. An instance of this class is expected to be configured as a
 * Spring bean and to be thread safe.
 *
 */
public class DefaultSequenceProvider implements InitializingBean, BeanNameAware, SequenceProvider {
    private JdbcTemplate jdbcTemplate;
    private SqlBuilder sqlBuilder;
    private String beanName;
    private DdlGenerator ddlGenerator;

    @Override
    public void setBeanName(final String name) {
        beanName = name;
    }

    /**
     * Returns the next number within the given sequence.
     *
     * @param sequenceName the name of sequence in this provider.
     * @param cacheSize the number of requested values for the sequence, cacheSize next numbers will be reserved if possible.
     * @return next number within the sequence or 0 if unable to initialize sequence when it doesn't exist.
     */
    @Override
    public long getNextNumber(final String sequenceName, final int cacheSize) {
        // A missing row reads as 0, so the sequence is created rather than advanced.
        final long current = querySequenceCurrentValue(sequenceName);
        if (current == 0) {
            return initializeSequenceWithCache(sequenceName, cacheSize);
        }
        // The update is conditional on the value just read. If another writer moved the sequence
        // first, no row changes and 0 is returned so the caller can retry. For example, with
        // current 10 and cacheSize 5, 16 is stored and returned, which reserves 11..16.
        final int updatedRows = jdbcTemplate.update(sqlBuilder.getSequenceUpdate(), new Object[] {current + 1 + cacheSize, sequenceName, current });

        return (updatedRows == 1) ? current + 1 + cacheSize : 0;
    }

    @Override
    public String getSequenceProviderName() {
        return beanName;
    }

    @Override
    public void afterPropertiesSet() {
        // The delimiter must be set on the SqlBuilder before any statement is built, so this runs
        // after all properties are injected.
        this.sqlBuilder.setDelimiter(this.ddlGenerator.getDelimiterToken());
    }

    @Required
    public void setJdbcTemplate(final JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Required
    public void setSqlBuilder(final SqlBuilder sqlBuilder) {
        this.sqlBuilder = sqlBuilder;
    }

    @Required
    public void setDdlGenerator(final DdlGenerator ddlGenerator) {
        this.ddlGenerator = ddlGenerator;
    }

    private long initializeSequence(final String sequenceName) {
        return initializeSequenceWithCache(sequenceName, 0);
    }

    private long initializeSequenceWithCache(final String sequenceName, final int cacheSize) {
        try {
            // A new sequence starts at 1 + cacheSize, which reserves 1..1+cacheSize for the
            // caller.
            final int updateRows = jdbcTemplate.update(sqlBuilder.getSequenceInsert(), new Object[] { sequenceName, Long.valueOf(1 + cacheSize), "single" });
            if (updateRows == 1) {
                return 1 + cacheSize;
            }
        } catch (final DuplicateKeyException e) {
            // it means there is a concurrent creation of given sequence from another thread
        }
        // 0 signals that no row was created here. A retry will then find the existing row and
        // advance it.
        return 0;
    }

    private long querySequenceCurrentValue(final String sequenceName) {
        try {
            // queryForObject throws when no row matches, and that case is mapped to 0.
            return jdbcTemplate.queryForObject(sqlBuilder.getSequenceSelect(), Long.class, sequenceName);
        } catch (final EmptyResultDataAccessException e) {
            return 0;
        }
    }
}
