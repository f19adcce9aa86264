package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.PublicationRetry;

import java.util.Collection;

/**
 * Customized Interface to perform batch inserts on {@link com.calvitro.datahub.runtime.domain.PublicationRetry} models.
 */
public interface BatchPublicationRetryRepository
{
	/**
	 * Insert all new publication retries
	 *
	 * @param publicationRetries the publication retries to insert
	 */
	void insertAll(final Collection<PublicationRetry> publicationRetries);
}
