/*
 * Stands in for a real adapter during publication: it can write each published ImpEx block to a
 * writer and then reports completion to the core facade. The publish method builds a writer only
 * when writing is enabled and writes the export codes. Then, for each header block, it fetches the
 * data block from the facade and writes either that data or the header row plus a not-found
 * marker. Any exception in that phase is rethrown as PublicationException, and the publication is
 * not completed. Otherwise completion is sent with a result whose crash report depends on the
 * returnSuccess flag. Collaborators and flags are set through setters before use.
 */
package com.calvitro.datahub.test;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.adapter.CoreAdapterPublicationService;
import com.calvitro.datahub.core.adapter.api.CoreAdapterFacade;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexWriterUtils;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Impersonates an adapter. It writes the published ImpEx content through an {@link ImpExWriter}, if writing is enabled,
 * and completes the publication.
 */
public class HybrisTestTargetAdapter implements CoreAdapterPublicationService {

	private static final Logger LOGGER = LoggerFactory.getLogger(HybrisTestTargetAdapter.class);

	private CoreAdapterFacade coreAdapterFacade;
	private ImpExWriterFactory writerFactory;
	private boolean writeEnabled;
	private boolean returnSuccess;


	/**
	 * Empty constructor; collaborators are set through the setters.
	 */
	public HybrisTestTargetAdapter() {
	}

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final List<ImpexBlock> contentList, final String serverURL)
			throws PublicationException {
		LOGGER.warn("################################################################################");
		LOGGER.warn("Publishing target system publication {} to hybris-test-adapter.", targetSystemPublication.getPublicationId());
		LOGGER.warn("################################################################################");
		try {
			// Null when writing is disabled; every writeToFile call then does nothing, but data
			// blocks are still fetched from the facade for each header block.
			final ImpExWriter writer = createImpExWriter(targetSystemPublication);
			writeToFile(writer, ImpexWriterUtils.buildExportCodes(targetSystemPublication.getTargetSystem()));
			for (final ImpexBlock headerBlock : contentList) {
				final ImpexBlock dataBlock = grabData(headerBlock);
				writeToFile(headerBlock, dataBlock, writer);
			}
		} catch(final Exception e) {
			LOGGER.error("Failed publication in Hybris Test Adapter : ", e);
			throw new PublicationException("Failed to save data being exported in " + targetSystemPublication, e);
		}
		// Sits outside the try, so it is reached only after all blocks were handled without error;
		// an exception thrown by completion itself propagates unwrapped.
		completePublication(targetSystemPublication, createPublicationResult());
	}

	private PublicationResult createPublicationResult() {
		final PublicationResult publicationResult = new PublicationResult();
		// The crash report is the only field set here; with returnSuccess false, which is the
		// default for a new instance, it carries the configured-failure message.
		if (! returnSuccess) {
			publicationResult.setCrashReport("Test Adapter is configured to fail this publication.  This behavior is driven by the property: test-adapter.publication.result.return.success");
		}
		return publicationResult;
	}

	@Override
	public boolean isTargetSystemAvailable(TargetSystem targetSystem) {
		//Hybris-test-adapter doesn't rely on any target system. It is a dummy implementation.
		return true;
	}

	private ImpExWriter createImpExWriter(final TargetSystemPublication targetSystemPublication) {
		ImpExWriter writer = null;
		if (writeEnabled) {
			writer = writerFactory.createWriter(targetSystemPublication);
			LOGGER.info("Publishing file {} to hybris-test-adapter.", writer);
		}
		return writer;
	}

	private void completePublication(final TargetSystemPublication targetSystemPublication, final PublicationResult publicationResult)
	{
		coreAdapterFacade.completePublication(targetSystemPublication.getPublicationId(), publicationResult);
	}

	private ImpexBlock grabData(final ImpexBlock headerBlock) {
		final CoreAdapterExportData coreAdapterExportData = headerBlock.getCoreAdapterExportData();
		// Blocks without export data yield null, which makes writeToFile emit the header row and a
		// not-found marker instead of data.
		return coreAdapterExportData != null ? coreAdapterFacade.findForExport(coreAdapterExportData) : null;
	}

	private static void writeToFile(final ImpexBlock headerBlock, final ImpexBlock dataBlock, final ImpExWriter file) throws IOException {
		if (dataBlock != null) {
			// Writes the whole built block text as one writeln call, so a line separator follows
			// it.
			final String bodyContent = ImpexWriterUtils.buildImpexBlock(dataBlock, true);
			writeToFile(file, bodyContent);
		}
		else {
			writeToFile(file, headerBlock.getHeaderRow());
			writeToFile(file, "##-- data not found --");
		}
	}

	private static void writeToFile(final ImpExWriter file, final String bodyContent) throws IOException {
		// A null writer means writing is disabled, so content is dropped; trace logging of the
		// content also happens only when a writer exists.
		if(file != null) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace(bodyContent);
			}
			file.writeln(bodyContent);
		}
	}

	public void setCoreAdapterFacade(final CoreAdapterFacade coreAdapterFacade) {
		this.coreAdapterFacade = coreAdapterFacade;
	}

	public void setWriterFactory(final ImpExWriterFactory factory) {
		this.writerFactory = factory;
	}

	public void setWriteEnabled(final boolean value) {
		this.writeEnabled = value;
	}

	public void setReturnSuccess(boolean returnSuccess) {
		this.returnSuccess = returnSuccess;
	}
}
