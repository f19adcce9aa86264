package com.calvitro.datahub.initialization;

import com.calvitro.kernel.api.ImportService;

import org.springframework.core.io.Resource;

/**
 * ImportService mock to be used only in unit tests. Does not do anything.
 */
public class MockImportService implements ImportService
{
	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadEssentialData()
	 */
	@Override
	public void loadEssentialData()
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadProjectData()
	 */
	@Override
	public void loadProjectData()
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadJsonResource(org.springframework.core.io.Resource)
	 */
	@Override
	public long loadJsonResource(final Resource importFile)
	{
		// do nothing
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadMcsvResource(org.springframework.core.io.Resource)
	 */
	@Override
	public long loadMcsvResource(final Resource importFile)
	{
		// do nothing
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadJsonResource(org.springframework.core.io.Resource, boolean, boolean)
	 */
	@Override
	public long loadJsonResource(final Resource importFile, final boolean ignorePrimaryKey, final boolean ignoreIllegalArgumentException)
	{
		// do nothing
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.calvitro.kernel.api.ImportService#loadMcsvResource(org.springframework.core.io.Resource, boolean, boolean)
	 */
	@Override
	public long loadMcsvResource(final Resource importFile, final boolean ignorePrimaryKey, final boolean ignoreIllegalArgumentException)
	{
		// do nothing
		return 0;
	}
}
