package com.calvitro.datahub.service.sequence;

/**
 * Generates numbers of the sequence of the current tenant.
 */
public interface SequenceGeneratorService {

    /**
     * Returns the next number.
     */
    long generate();
}
