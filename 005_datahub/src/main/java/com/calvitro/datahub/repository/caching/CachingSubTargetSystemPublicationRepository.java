package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.repository.jpa.impl.DefaultSubTargetSystemPublicationJpaRepository;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import org.springframework.beans.factory.annotation.Required;

/**
 * A caching variant of {@link DefaultSubTargetSystemPublicationJpaRepository}.
 * <p/>
 * Clears the cached target items of a publication when the publication is saved as completed.
 */
public class CachingSubTargetSystemPublicationRepository extends DefaultSubTargetSystemPublicationJpaRepository
{
	private TargetItemCache targetItemCache;

	/**
	 * The publication's cached target items are cleared before the completed publication is saved,
	 * even if the save then fails.
	 */
	@Override
	public void saveCompletedPublication(final SubTargetSystemPublication targetSystemPublication,
	                                     final PublicationActionStatusType status)
	{
		targetItemCache.clearCache(targetSystemPublication.getPublicationId());
		super.saveCompletedPublication(targetSystemPublication, status);
	}

	@Required
	public void setTargetItemCache(final TargetItemCache targetItemCache)
	{
		this.targetItemCache = targetItemCache;
	}
}
