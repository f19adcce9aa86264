package com.calvitro.datahub.core.adapter.api;

import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.dto.publication.PublicationResult;

/**
 * 
 * Facade interface for clients of core-adapter. Should report callback results and export status. Callback results
 * represent functionality when hybris invokes certain cockpit services to request required data.
 *
 */
public interface CoreAdapterFacade
{

	/**
	 * Builds and returns {@link ImpexBlock} with header and data for a specific itemType by callback info.
	 * 
	 * @param ctxData
	 *           export context info
	 * @return imex header and associated data to be stored to cockpit
	 */
	ImpexBlock findForExport(CoreAdapterExportData ctxData);

	/**
	 * Mark publication as complete.
	 *
	 * @param publicationId
	 *           Current publication Id
	 * @param result
	 *           Result of the publication
	 */
	void completePublication(Long publicationId, PublicationResult result);

}
