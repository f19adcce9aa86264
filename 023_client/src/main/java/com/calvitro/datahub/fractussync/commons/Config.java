package com.calvitro.datahub.fractussync.commons;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application configuration published to the configuration adapter: the ids of the applications to serve and
 * their settings, keyed by application id and field name.
 */
public class Config
{
	private final Map<String, String> properties = new ConcurrentHashMap<>();
	private final Set<String> appIds = ConcurrentHashMap.newKeySet();

	public Map<String, String> getProperties()
	{
		return properties;
	}

	public Set<String> getAppIds()
	{
		return appIds;
	}
}
