/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api;

import org.springframework.core.io.Resource;

/**
 * Loads essential, project and resource data into the persistence.
 */
public interface ImportService
{
	void loadEssentialData();

	void loadProjectData();

	/**
	 * @return the number of imported objects
	 */
	long loadJsonResource(Resource importFile);

	/**
	 * @return the number of imported objects
	 */
	long loadMcsvResource(Resource importFile);

	long loadJsonResource(Resource importFile, boolean ignorePrimaryKey, boolean ignoreIllegalArgumentException);

	long loadMcsvResource(Resource importFile, boolean ignorePrimaryKey, boolean ignoreIllegalArgumentException);
}
