package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubFeedEntity;

/**
 * Repository interface for accessing DataHubFeed objects.
 */
public interface DataHubFeedJpaRepository extends YJpaRepository<DataHubFeedEntity> {
}
