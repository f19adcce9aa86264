/*
 * Stand-in for the outside library com.calvitro.commons (not served by any registry): only the members the project calls.
 */
package com.calvitro.commons.context;

/**
 * Holds values of the current thread's execution context.
 */
public interface Context
{
	Object get(String key);

	void put(String key, Object value);
}
