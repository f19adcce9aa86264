/*
 * Pairs a segment's metadata with its key lines. The key list starts as the immutable empty list,
 * so it is never null unless a caller sets null, and adding to that default throws
 * UnsupportedOperationException.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.util.Collections;
import java.util.List;

/**
 * Segment meta data and segment keys used during export.
 */
public class SegmentInfo {

	private IDocSegmentMetaData metaData;
	private List<SegmentKeyLine> segmentKey = Collections.emptyList();


	public IDocSegmentMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(final IDocSegmentMetaData metaData) {
		this.metaData = metaData;
	}

	public List<SegmentKeyLine> getSegmentKey() {
		return segmentKey;
	}

	public void setSegmentKey(final List<SegmentKeyLine> segmentKey) {
		this.segmentKey = segmentKey;
	}

}
