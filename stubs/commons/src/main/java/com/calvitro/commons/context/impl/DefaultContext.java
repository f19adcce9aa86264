/*
 * Stand-in for the outside library com.calvitro.commons (not served by any registry): only the members the project calls.
 */
package com.calvitro.commons.context.impl;

import com.calvitro.commons.context.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Context whose values live per thread.
 */
public class DefaultContext implements Context
{
	private final ThreadLocal<Map<String, Object>> values = ThreadLocal.withInitial(HashMap::new);

	@Override
	public Object get(final String key)
	{
		return values.get().get(key);
	}

	@Override
	public void put(final String key, final Object value)
	{
		values.get().put(key, value);
	}
}
