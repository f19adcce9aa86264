package com.calvitro.datahub.persistence.jpa;

/**
 * Hands out the numbers of named sequences.
 */
public interface SequenceService {
	/**
	 * @param sequenceName
	 * 		the name of the sequence.
	 * @return the next number of the sequence.
	 */
	long getNextNumber(final String sequenceName);
}
