package com.calvitro.datahub.persistence.jpa.util;

/**
 * Id generator service interactive interface.
 */
public interface IdGenerationService {
	/**
	 * Generates next sequence id.
	 *
	 * @param sequenceName
	 * 		the name of the sequence.
	 * @return the id.
	 */
    long generateSequenceId(final String sequenceName);
}
