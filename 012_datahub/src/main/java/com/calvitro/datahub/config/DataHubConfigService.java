package com.calvitro.datahub.config;

/**
 * Configuration of the Data Hub that other components may read.
 */
public interface DataHubConfigService
{
	/**
	 * @return {@code true} if compositions and publications are split into actions of a maximum size
	 */
	boolean isBatchMode();
}
