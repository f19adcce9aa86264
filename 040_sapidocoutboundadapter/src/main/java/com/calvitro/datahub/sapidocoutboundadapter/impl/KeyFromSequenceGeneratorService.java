package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.KeyGenerator;
import com.calvitro.datahub.service.sequence.SequenceGeneratorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default generator of single long key based on a sequence generator plus an offset
 */
public class KeyFromSequenceGeneratorService implements KeyGenerator
{
	private static final Logger LOGGER = LoggerFactory.getLogger(KeyFromSequenceGeneratorService.class);

	private final long dynamicOffset;
	private long offset;
	private SequenceGeneratorService sequenceGeneratorService;
	private boolean useDynamicOffset;

	/**
	 *
	 * Create instance and initialize it with system time offset
	 */
	public KeyFromSequenceGeneratorService()
	{
		// The offset is captured once, as epoch milliseconds at construction, so every key from
		// this instance shares it.
		this.dynamicOffset = System.currentTimeMillis();
	}

	@Override
	public String generate()
	{
		// The flag is read on every call, so changing it takes effect on the next key. A fixed
		// offset that is never set is 0.
		final long usedOffset = this.useDynamicOffset ? this.dynamicOffset : this.offset;
		// The key is the decimal form of offset plus the next sequence value. For example, offset
		// 1000 and sequence 42 give "1042".
		return Long.toString(usedOffset + sequenceGeneratorService.generate());
	}

	/**
	 * Init service with specific offset. If {@link #setUseDynamicOffset(boolean)} set to be true, value of this parameter will
	 * be ignored. The more significant digits of your key the larger this offset should be.
	 *
	 * @param off offset value
	 */
	public void setOffset(final long off)
	{
		LOGGER.info("offset={}", off);
		this.offset = off;
	}

	@Required
	public void setSequenceGeneratorService(final SequenceGeneratorService sequenceGeneratorService)
	{
		this.sequenceGeneratorService = sequenceGeneratorService;
	}

	public void setUseDynamicOffset(final boolean useDynOffset)
	{
		LOGGER.info("useDynamicOffset={}", useDynOffset);
		this.useDynamicOffset = useDynOffset;
	}
}
