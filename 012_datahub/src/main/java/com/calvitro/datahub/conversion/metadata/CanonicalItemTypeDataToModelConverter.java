/*
 * Creates and saves canonical item type metadata from a DTO's name and description, then registers
 * the name in the item type cache so the new type can be found there.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.repository.CanonicalItemMetadataRepository;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalItemTypeDataToModelConverter {
    private CanonicalItemMetadataRepository canonicalItemMetadataRepository;
    private ItemTypeCache canonicalTypeCache;

    public CanonicalItemMetadata convert(final CanonicalItemTypeData typeData) {
        // The assert only runs with assertions enabled; otherwise a null typeData fails with
        // NullPointerException at getName, after createNew.
        assert typeData != null;
        CanonicalItemMetadata canonicalItemMetadata = canonicalItemMetadataRepository.createNew();

        canonicalItemMetadata.setItemType(typeData.getName());
        canonicalItemMetadata.setDescription(typeData.getDescription());

        // The cache is updated only after saveAndFlush returns, so a failed save leaves the cache
        // without the type.
        canonicalItemMetadata = canonicalItemMetadataRepository.saveAndFlush(canonicalItemMetadata);
        canonicalTypeCache.addType(typeData.getName());
        return canonicalItemMetadata;
    }

    @Required
    public void setCanonicalItemMetadataRepository(
            final CanonicalItemMetadataRepository canonicalItemMetadataRepository) {
        this.canonicalItemMetadataRepository = canonicalItemMetadataRepository;
    }

    @Required
    public void setCanonicalTypeCache(final ItemTypeCache canonicalTypeCache) {
        this.canonicalTypeCache = canonicalTypeCache;
    }
}
