package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.List;

/**
 * Represents context information from where the {@code TargetItem} was derived.
 * 
 *
 */
public class TargetItemContextInfo
{
	/**
	 * This is a mutable bean; all three fields are null until set.
	 */
	private String idocKey;
	private IDocTypeMetaData iDocTypeMetaData;
	private List<SegmentInfo> segmentPath;

	/**
	 * Gets the key for the target item.
	 * 
	 * @return The key for the target item.
	 */
	public String getIdocKey()
	{
		return this.idocKey;
	}

	/**
	 * Gets the meta data with the meta data about the IDoc type.
	 * 
	 * @return The IDoc type meta data.
	 */
	public IDocTypeMetaData getIDocTypeMetadata()
	{
		return this.iDocTypeMetaData;
	}

	/**
	 * Gets the segment path.
	 * 
	 * @return Segment path.
	 */
	public List<SegmentInfo> getSegmentPath()
	{
		return this.segmentPath;
	}

	/**
	 * Sets the key for the target item.
	 * 
	 * @param idocKey The key for the target item.
	 */
	public void setIdocKey(final String idocKey)
	{
		this.idocKey = idocKey;
	}

	/**
	 * Sets the meta data for the IDoc type.
	 * 
	 * @param typeMetadata Meta data about the IDoc type.
	 */
	public void setIDocTypeMetadata(final IDocTypeMetaData typeMetadata)
	{
		this.iDocTypeMetaData = typeMetadata;
	}

	/**
	 * Sets the segment path.
	 * 
	 * @param parentSegments Sets the segment path.
	 */
	public void setSegmentPath(final List<SegmentInfo> parentSegments)
	{
		// The list reference is stored without copying, and null is accepted. Callers must not
		// reuse the list for another item.
		this.segmentPath = parentSegments;
	}
}
