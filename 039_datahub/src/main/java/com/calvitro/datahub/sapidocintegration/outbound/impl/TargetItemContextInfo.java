package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.util.List;

/**
 * Provides meta data for a target item which is needed during export for building generated segment structure.
 */
public class TargetItemContextInfo {

	private IDocTypeMetaData iDocTypeMetaData;
	private String idocKey;
	/**
	 * There is no default here, so this is null until set, unlike the segment key in SegmentInfo.
	 */
	private List<SegmentInfo> segmentPath;


	public IDocTypeMetaData getIDocTypeMetadata() {
		return iDocTypeMetaData;
	}

	public void setIDocTypeMetadata(final IDocTypeMetaData typeMetadata) {
		iDocTypeMetaData = typeMetadata;
	}

	public String getIdocKey() {
		return idocKey;
	}

	public void setIdocKey(final String idocKey) {
		this.idocKey = idocKey;
	}

	public List<SegmentInfo> getSegmentPath() {
		return segmentPath;
	}

	public void setSegmentPath(final List<SegmentInfo> parentSegments) {
		segmentPath = parentSegments;
	}

}
