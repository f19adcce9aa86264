/*
 * Produces numeric keys by adding an offset to the next value from the injected sequence service.
 * The offset is either the configured one (default 0) or the clock time captured when the instance
 * was built. The useDynamicOffset flag is checked on every call to choose between them.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.KeyGenerator;
import com.calvitro.datahub.service.sequence.SequenceGeneratorService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Generates keys from offset and {@link SequenceGeneratorService}.
 * Uses default offset '0' or the system time at creation by {@link System#currentTimeMillis()}
 */
public class KeyFromSequenceGeneratorService implements KeyGenerator {

	private SequenceGeneratorService sequenceGeneratorService;

	private Long offset = 0L;

	private final Long dynamicOffset = System.currentTimeMillis();

	private boolean useDynamicOffset;


	@Override
	public Long generate() {
		// With offset 1000 and the sequence returning 5, the key is 1005; a null offset set
		// through setOffset throws NullPointerException on unboxing when the dynamic offset is
		// off.
		final Long usedOffset = isUseDynamicOffset() ? getDynamicOffset() : getOffset();
		return usedOffset + getSequenceGeneratorService().generate();
	}

	public SequenceGeneratorService getSequenceGeneratorService() {
		return sequenceGeneratorService;
	}

	@Required
	public void setSequenceGeneratorService(final SequenceGeneratorService sequenceGeneratorService) {
		this.sequenceGeneratorService = sequenceGeneratorService;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(final Long value) {
		offset = value;
	}

	public boolean isUseDynamicOffset() {
		return useDynamicOffset;
	}

	public void setUseDynamicOffset(final boolean useDynamicOffset) {
		this.useDynamicOffset = useDynamicOffset;
	}

	public Long getDynamicOffset() {
		return dynamicOffset;
	}

}
