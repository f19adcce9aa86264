package com.calvitro.datahub.core.adapter;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Service interface for handling Core Adapter specific export logic.
 *
 */
public interface CoreAdapterPublicationService
{
	/**
	 * Publishes created ImpexBlocks to cockpit.
	 *
	 * @param targetSystemPublication
	 *           Current publication process
	 * @param impexBlocks
	 *           List of ImpexBlock
	 * @param serverURL
	 *           hybris server URL
	 * @throws PublicationException
	 *            when network communication error occurs
	 */
	void publish(TargetSystemPublication targetSystemPublication, List<ImpexBlock> impexBlocks, String serverURL)
			throws PublicationException;

	/**
	 * Reports whether the target system can be reached at the moment. CoreAdapterService passes
	 * its own availability check straight through to this method.
	 */
	boolean isTargetSystemAvailable(TargetSystem targetSystem);
}
