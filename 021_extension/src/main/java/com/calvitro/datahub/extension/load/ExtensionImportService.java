package com.calvitro.datahub.extension.load;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.validation.ValidationException;

/**
 * Imports an extension into DataHub, making all its items available to users.
 */
public interface ExtensionImportService
{
	/**
	 * Performs the extension importing process.
	 *
	 * @param extensionMetadata
	 *           - The raw extension provided by the user as input
	 * @throws ValidationException
	 *            - If the extension cannot be imported due to not found or misbehaving files.
	 */
	void loadExtension(Extension extensionMetadata) throws ValidationException;

}
