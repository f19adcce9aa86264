package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Interface for generating keys of IDoc segments.
 */
public interface KeyGenerator
{
	/**
	 * Generates a key.
	 * @return the key, not null.
	 */
	String generate();
}
