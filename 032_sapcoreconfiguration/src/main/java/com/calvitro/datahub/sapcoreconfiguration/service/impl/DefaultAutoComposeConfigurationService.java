/*
 * Holds the pools with auto compose enabled, filled from a comma separated string by the setter;
 * the getter hands out the same list instance, so callers see later additions and can change it.
 */
package com.calvitro.datahub.sapcoreconfiguration.service.impl;

import com.calvitro.datahub.sapcoreconfiguration.service.AutoComposeConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link AutoComposeConfigurationService}.
 */
public class DefaultAutoComposeConfigurationService implements AutoComposeConfigurationService
{

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAutoComposeConfigurationService.class);

	private final ArrayList<String> autoComposePools = new ArrayList<>();


	@Override
	public List<String> getAutoComposePools()
	{
		return autoComposePools;
	}

	/**
	 * Sets the pools for which the auto compose feature is enabled
	 *
	 * @param autoComposePools
	 *           comma separated list of pool names
	 */
	public void setAutoComposePools(final String autoComposePools)
	{
		LOGGER.debug("autoComposePools={}", autoComposePools);
		// Entries are trimmed and repeats within this input dropped, keeping first order, then
		// appended to the list already held; " a, b ,a" adds [a, b].
		Arrays.stream(autoComposePools.split(","))
				.map(String::trim)
				.map(String::intern)
				.distinct()
				.collect(Collectors.toCollection(() -> this.autoComposePools));

		this.autoComposePools.trimToSize();
		LOGGER.info("autoComposePools={}", this.autoComposePools);
	}
}
