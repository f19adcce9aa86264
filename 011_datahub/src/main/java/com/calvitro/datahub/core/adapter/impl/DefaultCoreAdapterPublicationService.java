/*
 * Sends built ImpexBlocks to a target system. publish turns the blocks into one impex file content
 * string with ImpexWriterUtils, wraps it together with the server URL in PublicationDetails, and
 * exports it through exportClient. Any exception during the export marks the publication FAILURE
 * and is rethrown as a PublicationException that keeps the cause. The availability check goes
 * straight to exportClient.
 */
package com.calvitro.datahub.core.adapter.impl;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.adapter.CoreAdapterPublicationService;
import com.calvitro.datahub.core.client.ExportClient;
import com.calvitro.datahub.core.client.impl.PublicationDetails;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexWriterUtils;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

public class DefaultCoreAdapterPublicationService implements CoreAdapterPublicationService
{
	private ExportClient exportClient;

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final List<ImpexBlock> impexBlocks,
			final String serverURL) throws PublicationException
	{
		final TargetSystem targetSystem = targetSystemPublication.getTargetSystem();

		// The whole list is written into a single string before sending, so every block goes out
		// in one export call.
		final String exportableImpex = impexWithDataCallBacks(impexBlocks, targetSystem);

		targetSystemPublication(targetSystemPublication, exportableImpex, serverURL);
	}

	@Override
	public boolean isTargetSystemAvailable(final TargetSystem targetSystem)
	{
		return exportClient.isTargetSystemAvailable(targetSystem);
	}

	private void targetSystemPublication(final TargetSystemPublication targetSystemPublication, final String publishableImpex,
			final String serverURL) throws PublicationException
	{
		try
		{
			final PublicationDetails publicationDetails = new PublicationDetails(publishableImpex, serverURL);

			exportClient.export(publicationDetails, targetSystemPublication);
		}
		catch (final Exception e)
		{
			targetSystemPublication.setStatus(PublicationActionStatusType.FAILURE);
			throw new PublicationException("An error occurred during the export of impex file", e);
		}
	}

	private String impexWithDataCallBacks(final List<ImpexBlock> impexBlocks, final TargetSystem targetSystem)
	{
		return ImpexWriterUtils.buildImpexFileContent(impexBlocks, targetSystem, true);
	}

	@Required
	public void setExportClient(final ExportClient exportClient)
	{
		this.exportClient = exportClient;
	}
}
