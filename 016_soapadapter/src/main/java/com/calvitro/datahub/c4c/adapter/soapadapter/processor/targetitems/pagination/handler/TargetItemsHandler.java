package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler;

import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.TargetItem;

import java.util.List;

/**
 * Handler for target items
 * 
 */
public interface TargetItemsHandler
{

	/**
	 * Takes items of a specific type and convert them into a business specific DTO. 
	 * @param items List of items
	 * @param context Current context to read other items already handled
	 * @return List of ErrorData if any
	 */
	List<ErrorData> handle(final List<? extends TargetItem> items, final ProcessContext context);
}
