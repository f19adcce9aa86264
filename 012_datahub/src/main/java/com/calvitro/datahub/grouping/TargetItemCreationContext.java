package com.calvitro.datahub.grouping;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * What target items are being created for: a target system publication and a target item type.
 */
public class TargetItemCreationContext
{
	private final TargetSystemPublication targetSystemPublication;
	private final TargetItemMetadata targetItemMetadata;

	public TargetItemCreationContext(final TargetSystemPublication targetSystemPublication,
			final TargetItemMetadata targetItemMetadata)
	{
		this.targetSystemPublication = targetSystemPublication;
		this.targetItemMetadata = targetItemMetadata;
	}

	public TargetSystemPublication getTargetSystemPublication()
	{
		return targetSystemPublication;
	}

	public TargetItemMetadata getTargetItemMetadata()
	{
		return targetItemMetadata;
	}

	/**
	 * @return the type of the target items being created
	 */
	public String getTargetItemTypeCode()
	{
		return targetItemMetadata.getItemType();
	}
}
