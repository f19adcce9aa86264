/*
 * Two-string key made of an IDoc type as the left part and a segment name as the right part.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

public class SegmentMetaDataKey extends AbstractPair<String> {

	public SegmentMetaDataKey(final String iDocType, final String segmentName) {
		super(iDocType, segmentName);
	}

	public String getIDocType() {
		return left;
	}

	public String getSegmentName() {
		return right;
	}
}
