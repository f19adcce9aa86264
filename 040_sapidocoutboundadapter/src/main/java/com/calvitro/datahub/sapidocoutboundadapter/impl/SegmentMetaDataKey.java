package com.calvitro.datahub.sapidocoutboundadapter.impl;

/**
 * Individual key consisting of two components: an IDoc type (eg. MATMAS01)
 * and segment name. Combined uniquely they represent a single IDoc segment and all
 * metadata for this segment
 * 
 *
 */
public class SegmentMetaDataKey extends AbstractPair
{
	/**
	 * Ctor.
	 * 
	 * @param iDocType IDoc Type
	 * @param segmentName IDoc segment name
	 */
	public SegmentMetaDataKey(final String iDocType, final String segmentName)
	{
		// The IDoc type becomes the left component and the segment name the right, in the same
		// order IDocIdentifier uses.
		super(iDocType, segmentName);
	}
}
