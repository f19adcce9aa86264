/*
 * Generates ids by asking an injected sequence service for the next number of a named table; the
 * service must be set through the setter before any id is requested.
 */
package com.calvitro.datahub.persistence.jpa.util.impl;

import com.calvitro.datahub.persistence.jpa.SequenceService;
import com.calvitro.datahub.persistence.jpa.util.IdGenerationService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link IdGenerationService}
 */
public class DefaultIdGenerationService implements IdGenerationService
{
    /**
     * Stays null until the setter runs, so calling generateSequenceId earlier throws a
     * NullPointerException.
     */
    private SequenceService dhSequenceService;

    /**
     * {@inheritDoc}
     */

    @Override
    public long generateSequenceId(final String tableName) {
        // The table name is passed on unchanged.
        return this.dhSequenceService.getNextNumber(tableName);
    }

    /**
     * Marks this setter as one Spring must inject.
     */
    @Required
    public void setDhSequenceService(final SequenceService dhSequenceService) {
        this.dhSequenceService = dhSequenceService;
    }
}
