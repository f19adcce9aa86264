package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Represents object as a string.
 */
public interface Stringifier
{
	/**
	 * Provides as object as string.
	 *
	 * @param object the object to retrieve a string from.
	 * @return string which represents the object.
	 */
	String asString(Object object);
}
