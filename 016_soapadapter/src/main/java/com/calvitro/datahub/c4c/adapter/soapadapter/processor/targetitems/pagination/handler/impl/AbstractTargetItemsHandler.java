package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.impl;

import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.TargetItemsHandler;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;

/**
 * Abstract class for {@link TargetItemsHandler}
 * 
 */
public abstract class AbstractTargetItemsHandler implements TargetItemsHandler
{

	/**
	 * Create a new ErrorData object
	 * @param item TargetItem with issue
	 * @param e Detail of the issue
	 * @return ErrorData populated
	 */
	protected ErrorData createErrorData(final TargetItem item, final CanonicalItemPublicationStatusDetail e)
	{
		// The code is always FAILURE, and the specific detail only appears in the message. The
		// item must have a canonical item, or this throws.
		final ErrorData error = new ErrorData();
		error.setCanonicalItemId(item.getCanonicalItem().getId());
		error.setItemType(item.getType());
		error.setCode(CanonicalItemPublicationStatusType.FAILURE.toString());
		error.setMessage(e.toString());
		error.setIntegrationKey(item.getCanonicalItem().getIntegrationKey());

		return error;
	}
}
