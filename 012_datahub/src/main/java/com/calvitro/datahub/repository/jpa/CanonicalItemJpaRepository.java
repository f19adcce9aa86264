/*
 * Declares the JPA-backed canonical item repository contract: beyond the base repository it adds
 * removal of every stored item, plus setters that inject the entity repository, item converter,
 * update batch size limit, entity-aware helper and batch repository.
 */
package com.calvitro.datahub.repository.jpa;

import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalItemBatchRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;

import org.springframework.beans.factory.annotation.Required;

/**
 * JPA-specific extension of {@link CanonicalItemRepository}.
 */
public interface CanonicalItemJpaRepository extends CanonicalItemRepository
{
	/**
	 * Remove all items from persistent storage.
	 */
	public void deleteAll();

	@Required
	public void setRepository(YJpaRepository<ManagedCanonicalItemEntity> repository);

	@Required
	public void setItemConverter(CanonicalItemConverter itemConverter);

	 @Required
	 public void setMaxUpdateBatchSize(int maxUpdateBatchSize);

	 @Required
	 public void setEntityAwareCanonicalItemHelper(EntityAwareCanonicalItemHelper helper);


	 @Required
	 public void setBatchRepository(CanonicalItemBatchRepository batchRepository);

}
