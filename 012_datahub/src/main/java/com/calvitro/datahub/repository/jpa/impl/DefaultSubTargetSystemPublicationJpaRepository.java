/*
 * Creates, loads and completes sub-publications of a composite target system publication, handing
 * a Spring Data repository to the generic base class. A new sub-publication takes its target
 * system and publication action from the composite. It gets a start time, is saved as PENDING and
 * is then linked into the composite's collection. Completion later adds the end time and final
 * status and saves again.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.jpa.predicates.SubTargetSystemPublicationPredicates;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.SubTargetSystemPublicationEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.SubTargetSystemPublicationJpaRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link SubTargetSystemPublicationRepository}.
 */
public class DefaultSubTargetSystemPublicationJpaRepository
		extends AbstractGenericJpaRepository<SubTargetSystemPublication, SubTargetSystemPublicationEntity>
		implements SubTargetSystemPublicationRepository
{

	private SubTargetSystemPublicationJpaRepository publicationJpaRepository;

	@Override
	public YJpaRepository<SubTargetSystemPublicationEntity> getRepository()
	{
		return publicationJpaRepository;
	}

	@Override
	public Class<SubTargetSystemPublicationEntity> getEntityClass()
	{
		return SubTargetSystemPublicationEntity.class;
	}


	/**
	 * The saved instance, not the unsaved one, is both added to the composite's collection and
	 * returned; the composite itself is not saved here.
	 */
	@Override
	public SubTargetSystemPublication createNew(final CompositeTargetSystemPublication compositeTargetSysPub,
			final PublicationType type, final int subPubOrder)
	{
		SubTargetSystemPublication subPublication = createNew();
		subPublication.setCompositeTargetSystemPublication(compositeTargetSysPub);
		subPublication.setTargetSystem(compositeTargetSysPub.getTargetSystem());
		subPublication.setPublicationAction(compositeTargetSysPub.getPublicationAction());
		subPublication.setStartTime(new Date());
		subPublication.setStatus(PublicationActionStatusType.PENDING);
		subPublication.setPublicationType(type);
		subPublication.setSubPubOrder(subPubOrder);
		subPublication = save(subPublication);
		compositeTargetSysPub.getSubTargetSystemPublications().add(subPublication);
		return subPublication;
	}


	@Override
	public SubTargetSystemPublication findOne(final Long id)
	{
		// Looks up by an id predicate and returns the entity directly as the domain type.
		return publicationJpaRepository.findOne(SubTargetSystemPublicationPredicates.hasId(id));
	}

	/**
	 * The value that save returns is ignored, so callers keep the instance they passed in, now
	 * carrying the end time and status.
	 */
	@Override
	public void saveCompletedPublication(final SubTargetSystemPublication targetSystemPublication,
			final PublicationActionStatusType status)
	{
		targetSystemPublication.setEndTime(new Date());
		targetSystemPublication.setStatus(status);
		save(targetSystemPublication);
	}

	@Required
	public void setPublicationJpaRepository(final SubTargetSystemPublicationJpaRepository publicationJpaRepository)
	{
		this.publicationJpaRepository = publicationJpaRepository;
	}

}
