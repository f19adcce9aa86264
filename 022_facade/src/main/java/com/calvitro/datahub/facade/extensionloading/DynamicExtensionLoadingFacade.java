package com.calvitro.datahub.facade.extensionloading;

import com.calvitro.datahub.extensionloading.ExtensionImportException;

/**
 * Dynamic extension loading facade.
 */
public interface DynamicExtensionLoadingFacade
{
	/**
	 * Loads the extension dynamically.
	 *
	 * @param extensionName
	 *           extension name
	 * @throws com.calvitro.datahub.extensionloading.ExtensionImportException
	 */
	void loadExtension(String extensionName) throws ExtensionImportException;
}
