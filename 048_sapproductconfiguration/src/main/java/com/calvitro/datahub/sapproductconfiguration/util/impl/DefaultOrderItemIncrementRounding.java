/*
 * Rounds a number up to the next multiple of roundingBase for use as an
 * OrderItemIncrementRounding. The base defaults to 10 and can be reset through setRoundingBase.
 */
package com.calvitro.datahub.sapproductconfiguration.util.impl;

import com.calvitro.datahub.sapproductconfiguration.util.OrderItemIncrementRounding;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rounding strategy to add increment places to the order item number base in anticipation for allocating
 * multiple Config Product instances.
 */
public class DefaultOrderItemIncrementRounding implements OrderItemIncrementRounding
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultOrderItemIncrementRounding.class);

	private static final int ROUNDING_BASE_FALLBACK = 10;
	protected int roundingBase = ROUNDING_BASE_FALLBACK;

	@Override
	public long roundUpToBase(final long number)
	{
		// For non-negative input, 25 gives r = 5 and returns 30, while 30 gives r = 0 and stays
		// 30.
		final long r = number % roundingBase;
		return number + (r == 0 ? 0 : roundingBase - r);
	}

	public void setRoundingBase(final int roundingBase)
	{
		// Rejecting zero or less keeps the % in roundUpToBase from dividing by zero; any such
		// value falls back to 10.
		if (roundingBase > 0)
		{
			this.roundingBase = roundingBase;
		}
		else
		{
			this.roundingBase = ROUNDING_BASE_FALLBACK;
			LOGGER.warn("Invalid roundingBase value of {} -> setting fallback value of {}", roundingBase, this.roundingBase);
		}
		LOGGER.info("roundingBase={}", roundingBase);
	}

}
