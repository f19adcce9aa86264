package com.calvitro.datahub.util;

/**
 * Reads the release version of the Data Hub from the {@code Implementation-Version} of the manifest of the jar that
 * holds this class.
 */
public class DataHubVersionUtil
{
	/**
	 * @return the version, or {@code "unknown"} when the class is not loaded from a jar carrying one
	 */
	public String getVersion()
	{
		final String version = DataHubVersionUtil.class.getPackage().getImplementationVersion();
		return version != null ? version : "unknown";
	}
}
