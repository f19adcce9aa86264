package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.CanonicalItemMetadata;

import java.util.Collection;

/**
 * Repository for the {@link com.calvitro.datahub.domain.CanonicalItemMetadata} class. Provides query methods for the domain representation of canonical item metadata.
 */
public interface CanonicalItemMetadataRepository extends GenericRepository<CanonicalItemMetadata> {

    /**
     * Finds canonical item metadata by type code.
     *
     * @param type the canonical item code
     * @return the item meta data
     */
    CanonicalItemMetadata findByType(final String type);


    /**
     * Find canonical item metadata by the raw type name.
     *
     * @param rawType the raw type name
     * @return the collection of metadata
     */
    Collection<CanonicalItemMetadata> findByRawType(final String rawType);
    
    /**
     * Redeclared from GenericRepository so that callers holding this type see it directly; it
     * removes every canonical item metadata entry.
     */
    @Override
    void deleteAll();

}
