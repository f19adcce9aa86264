package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems;

import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Transforms TargetItems into a business specific DTO.
 */
public interface TargetItemsProcessor
{
	/**
	 * Processes items with a certain status of publication, have a corresponding population strategy, and are of a specific type.
	 *  
	 * @param targetPublication TargetSystemPublication to be processed
	 * @param context Context to be shared by different TargetItemsProcessor
	 * @return List of items that indicate where an issue occurred
	 */
	List<ErrorData> process(final TargetSystemPublication targetPublication, final ProcessContext context);
}
