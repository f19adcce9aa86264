package com.calvitro.datahub.extension.load;

/**
 * This service manages the extension loading into datahub process.
 */
public interface ExtensionLoaderService
{

	/**
	 * Loads extensions from the classpath, validates them and inserts data into datahub.
	 */
	void loadExtensionsFromClasspath();
}
