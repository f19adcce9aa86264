package com.calvitro.datahub.saporder.publication.impl;

/**
 * Resolves a number for shipping condition.
 */
public class SapShippingConditionMethodResolver extends DefaultAbstractMethodResolver
{
	/**
	 * Constructor with fixed arguments.
	 */
	public SapShippingConditionMethodResolver()
	{
		// Registered for sapShippingCondition with an argument count of three.
		super("sapShippingCondition", 3);
	}
}
