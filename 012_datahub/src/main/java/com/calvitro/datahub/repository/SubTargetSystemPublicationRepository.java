package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

/**
 * Repository for management of SubTargetSystemPublication objects.
 */
public interface SubTargetSystemPublicationRepository extends GenericRepository<SubTargetSystemPublication> {

	/**
	 * Creates a new SubTargetSystemPublication of  type <code>publicationType<code> and position <code>position</code> associated to the passed CompositeTargetSystemPublication,
	 * and in <code>PublicationActionStatusType.STARTED</code> status.
	 * @param compositeTSPublication the CompositeTargetSystemPublication associated to the SubPublication
	 * @param publicationType the publication type for the new SubPublication
	 * @param position the position for the new SubPublicatoin
	 * @return the created SubPublication
	 */
	public SubTargetSystemPublication createNew(CompositeTargetSystemPublication compositeTSPublication, PublicationType publicationType, int position);
	
	/**
	 * Saves a Sub Target System Publication as completed and with the given <code>status<code> setting the lastUpdatedAt date to the current date time
	 * @param publication the publication to be saved
	 * @param status the final status for the publication to be set
	 */
	public void saveCompletedPublication(SubTargetSystemPublication publication, PublicationActionStatusType status);
}
