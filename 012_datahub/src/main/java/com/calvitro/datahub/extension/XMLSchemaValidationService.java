package com.calvitro.datahub.extension;

import org.springframework.core.io.Resource;

/**
 * Interface declaring XML schema validation operations.
 */
public interface XMLSchemaValidationService
{
	/**
	 * validates a schemaXml Resource
	 *
	 * @param schemaXmlResource
	 */
	void validateSchemaXmlResource(Resource schemaXmlResource);
}
