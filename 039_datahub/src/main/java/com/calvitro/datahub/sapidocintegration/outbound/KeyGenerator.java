package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * <p>Generates a value to be used as number in various places</p>.
 */
public interface KeyGenerator
{
	/**
	 * Generates a key depending on the implementation strategy.
	 *
	 * @return generated key
	 */
	Object generate();
}
