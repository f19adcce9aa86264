/*
 * Caches, per item type, target system and pool key, the id of the last published canonical item,
 * and loads it from the publication-status repository the first time a key is read. getId looks in
 * the map; on a miss it calls initializeKey, which queries the repository and stores the result
 * through addId. Values are wrapped in Optional so a stored "no id" differs from a key never seen.
 * As a result, a null from the repository is cached and not queried again. The repository must be
 * set before an unseen key is read.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.service.publication.PublicationTracker;
import com.calvitro.datahub.service.publication.TypeTargetSystemPoolKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * In-memory implementation of {@link PublicationTracker}.  Tracks up to the last-published canonical item id for the
 * given canonical item type, target system and pool.
 */
public class InMemoryPublicationTracker implements PublicationTracker {
    private static final Logger logger = LoggerFactory.getLogger(InMemoryPublicationTracker.class);

    /**
     * trackedIdMap is a map of canonical items (based on type, target system and pool) to last-processed Long value. We
     * assume last-processed enough to track.
     */
    private Map<TypeTargetSystemPoolKey, Optional<Long>> trackedIdMap = new HashMap<>();

    /**
     * Only consulted when getId misses a key or initializeKey is called directly.
     */
    private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;

    @Override
    public Long getId(final TypeTargetSystemPoolKey typeTargetSystemPoolKey) {
        final Optional<Long> optionalLastId = trackedIdMap.get(typeTargetSystemPoolKey);
        // Null means the key was never stored; an empty Optional means it was stored without an
        // id.
        if (optionalLastId == null) {
            final Long trackedId = initializeKey(typeTargetSystemPoolKey);
            logger.trace("Retrieved trackedId {} for key {}", trackedId, typeTargetSystemPoolKey);
            return trackedId;
        } else if (optionalLastId.isPresent()) {
            return optionalLastId.get();
        } else {
            // The key is known but has no id, so the repository is not queried again.
            return null;
        }
    }

    @Override
    public void addId(final TypeTargetSystemPoolKey typeTargetSystemPoolKey, final Long canonicalItemId) {
        // Null is stored as an empty Optional so that later getId calls treat the key as
        // initialized.
        final Optional<Long> optionalItemId = canonicalItemId == null
                ? Optional.empty()
                : Optional.of(canonicalItemId);
        trackedIdMap.put(typeTargetSystemPoolKey, optionalItemId);
        logger.trace("Adding trackedId {} for key {}", optionalItemId.isPresent() ? optionalItemId.get() : null, typeTargetSystemPoolKey);
    }

    /**
     * Calling this again re-reads the repository and overwrites any id set through addId.
     */
    public Long initializeKey(final TypeTargetSystemPoolKey typeTargetSystemPoolKey) {
        // Arguments go in the order target system, pool, item type, which differs from the key's
        // naming order.
        final Long lastPublishedCanonicalItemId = canonicalItemPublicationStatusRepository.findLastPublishedCanonicalItemId(typeTargetSystemPoolKey.getTargetSystem(), typeTargetSystemPoolKey.getPool(), typeTargetSystemPoolKey.getCanonicalItemType());
        addId(typeTargetSystemPoolKey, lastPublishedCanonicalItemId);
        logger.trace("Initializing key {} with trackedId {}", typeTargetSystemPoolKey, lastPublishedCanonicalItemId);
        return lastPublishedCanonicalItemId;
    }

    @Required
    public void setCanonicalItemPublicationStatusRepository(CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository) {
        this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
    }
}
