package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationRetry;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryEntity;

import java.util.Collection;
import java.util.List;

/**
 * Repository for retry entries kept per canonical item and target system. Most finders return
 * PublicationRetry domain objects rather than the stored PublicationRetryEntity. The retry-count
 * methods form a cycle: increment the count for a target system, then find or delete the entries
 * whose count has reached a limit.
 */
public interface PublicationRetryRepository extends GenericRepository<PublicationRetryEntity>
{
	/**
	 * Finds PublicationRetry entities associated with the provided canonicalItemId.
	 *
	 * @param canonicalItemId the id of the canonical item for which to retrieve PublicationRetry entries
	 * @return a list of PublicationRetry entities associated with the provided canonical item.
	 */
	List<PublicationRetry> findByCanonicalItemId(Long canonicalItemId);

	/**
	 * Finds PublicationRetry entities associated with the provided targetsystemId
	 *
	 * @param targetSystemId id of the target system for which to retrieve Publication retry entries
	 * @return a list of PublicationRetry entities associated with the provided target system
	 */
	List<PublicationRetry> findByTargetSystemId(Long targetSystemId);

	/**
	 * Returns canonical items rather than retry entries, one id-based page at a time. Here the
	 * target system id is a String, while findByTargetSystemId takes a Long.
	 */
	List<CanonicalItem> findByTargetSystemIdAndPageRequest(String targetSystemId, Long poolId, DataHubIdBasedPageable dataHubPage, DataHubPool dataHubPool);

	/**
	 * Finds PublicationRetry entities associated with the provided {@code publication} and having publication status in {@code statuses}.
	 *
	 * @param publication the publication for for which to find the PublicationRetry entries
	 * @param statuses  the publication statuses for which to find entries
	 * @return a Collection &lt; PublicationRetry &gt; containing the matching objects.  This collection can be empty but is guaranteed to not be {@code null}
	 */
	Collection<? extends PublicationRetry> findByPublicationStatus(TargetSystemPublication publication, CanonicalItemPublicationStatusType...statuses);
	
	/**
	 * Delete the PublicationRetry entities associated with  {@code targetSystemPublication} and {@code statuses}.
	 *
	 * @param targetSystemPublication the publication the publication for which PublicationRetry entities need to be deleted.
	 * @param statuses  the publication statuses for which to find entries
	 * @return the number of PublicationRetry entities deleted.  If number of records deleted &lt; 0 than delete failed.
	 */
	int deleteByPublicationStatus(TargetSystemPublication targetSystemPublication, CanonicalItemPublicationStatusType...statuses);
	
	/**
	 * Delete any existing PublicationRetry entries related to any of the provided {@code canonicalItems}.
	 *
	 * @param canonicalItems the canonical items for which to remove existing PublicationRetry entries, if they exist.
	 */
	void removeCanonicalItemPublicationRetryEntries(List<? extends CanonicalItem> canonicalItems);

	/**
	 * Increment retry count for associated targetSystem.
	 *
	 * @param targetSystem for which to be incremented retry count.
	 * @return number of affected rows
	 */
	int incrementRetryCount(TargetSystem targetSystem);
	
	/**
	 * Delete PublicationRetry records for associated targetSystem
	 *
	 * @param targetSystem to delete publication retry's for
	 * @param retryCount minimum value of retry count
	 * @return number of affected rows
	 */	
	int deleteByRetryCountGreaterThanOrEquals(TargetSystem targetSystem, int retryCount);
	
	/**
	 * Fetch Publication retry's for associated targetSystem whose retry count equals or greater than specified count.
	 *
	 * @param targetSystem to fetch publication retry's for
	 * @param retryCount minimum value of retry count
	 * @return list of publication retry objects
	 */
	Collection<? extends PublicationRetry> findByRetryCountGreaterThanOrEquals(TargetSystem targetSystem, int retryCount);
}
