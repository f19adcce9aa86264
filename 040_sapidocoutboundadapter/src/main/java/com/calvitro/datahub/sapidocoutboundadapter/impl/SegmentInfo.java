package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.List;

/**
 * Contains a list of keys which represent the unique key information of an IDoc segment.
 */
public class SegmentInfo
{
	/**
	 * Both references are stored as passed without copying, so later changes to the key list show
	 * through. Nulls are accepted.
	 */
	private final IDocSegmentMetaData metaData;
	private final List<SegmentKeyLine> segmentKey;

	/**
	 * Ctor.
	 * 
	 * @param segKey IDoc segment identifier/key
	 * @param metaDt Contains meta data about the IDoc segment.
	 */
	public SegmentInfo(final List<SegmentKeyLine> segKey, final IDocSegmentMetaData metaDt)
	{
		this.segmentKey = segKey;
		this.metaData = metaDt;
	}

	/**
	 * Gets meta data for the IDoc segment.
	 * 
	 * @return Meta data for the IDoc segment.
	 */
	public IDocSegmentMetaData getMetaData()
	{
		return metaData;
	}

	/**
	 * Gets the unique keys for the IDoc segment.
	 * 
	 * @return The unique keys for the IDoc segment.
	 */
	public List<SegmentKeyLine> getSegmentKey()
	{
		return segmentKey;
	}
}
