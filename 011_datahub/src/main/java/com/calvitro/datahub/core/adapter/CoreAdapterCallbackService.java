package com.calvitro.datahub.core.adapter;

import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Locale;

/**
 *
 * Service interface for {@link com.calvitro.datahub.core.adapter.api.CoreAdapterFacade} (Callback Facade) that provides access
 * to info/data required for CoreAdapter to process callback requests from hybris. Callback requests represent
 * mechanics that hybris invokes to obtain the data from DataHub server.
 *
 */
public interface CoreAdapterCallbackService
{

	/**
	 * Builds and returns {@link com.calvitro.datahub.core.impex.ImpexBlock} with header and data for a specific itemType.
	 *
	 * @param targetSystemPublication
	 *           - current Publication
	 * @param targetItemMetadata
	 *           - {@link com.calvitro.datahub.domain.TargetItemMetadata} for header generation
	 * @param language
	 *           - may be null for non-localized attributes
	 * @param coreAttributesAsString
	 *           - comma-separated core attributes
	 * @param pageable
	 *           pageable request 
	 * @return built ImpexBlock from supplied {@link com.calvitro.datahub.domain.TargetItemMetadata}, lang and core attributes.
	 */
	ImpexBlock findPublicationData(TargetSystemPublication targetSystemPublication, TargetItemMetadata targetItemMetadata,
			Locale language, String coreAttributesAsString, DataHubIdBasedPageable pageable);
}
