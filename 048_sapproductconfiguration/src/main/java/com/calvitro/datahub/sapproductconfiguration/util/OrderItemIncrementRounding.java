package com.calvitro.datahub.sapproductconfiguration.util;

/**
 * Rounding strategy to add increment places to the minor base order item number in anticipation for allocating
 * multiple Config Product instances.
 */
public interface OrderItemIncrementRounding
{
	/**
	 * Rounds the given order item number up to the next multiple of the base. E.g. the OrderItemIncrementRounding configured
	 * with base 10 would make 0,1,2,3,4,5,....,10,....,25,.... 30,.... into 0,10,10,10,10,10,....,10,....,30,....,30,....
	 *
	 * @param number
	 * 		minor base, i.e. canonical order item number base part to be rounded.
	 * @return the number rounded to the next multiple of the configured rounding base.
	 */
	long roundUpToBase(long number);
}
