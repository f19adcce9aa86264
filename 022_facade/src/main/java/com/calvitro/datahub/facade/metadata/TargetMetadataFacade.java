package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.validation.ValidationException;

/**
 * Facade service for managing target item meta data
 */
public interface TargetMetadataFacade extends ItemClassFacade<TargetAttributeData, TargetItemTypeData>
{
	/**
	 * Creates a new target system.
	 *
	 * @param system a target system data
	 *
	 * @return saved target system data as a result
	 */
	TargetSystemData createTargetSystem(TargetSystemData system) throws ValidationException;
}
