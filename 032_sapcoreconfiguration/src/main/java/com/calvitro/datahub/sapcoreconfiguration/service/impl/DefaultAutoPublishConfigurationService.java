/*
 * Maps each pool name to the target systems that auto publish goes to, parsed by the setter from a
 * comma separated list of pool.targetSystem entries; lookups give an empty list for a pool with no
 * entry, so callers need no null check.
 */
package com.calvitro.datahub.sapcoreconfiguration.service.impl;

import com.calvitro.datahub.sapcoreconfiguration.service.AutoPublishConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link AutoPublishConfigurationService}.
 */
public class DefaultAutoPublishConfigurationService implements AutoPublishConfigurationService
{

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAutoPublishConfigurationService.class);

	private final Map<String, List<String>> autoPublishPoolTargetSystemsMap = new HashMap<>(8, 0.2f);

	@Override
	public List<String> getTargetSystemsByPool(final String poolName)
	{
		final List<String> list = autoPublishPoolTargetSystemsMap.get(poolName);
		return list != null ? list : Collections.emptyList();
	}

	/**
	 * Sets the target systems per pool for which the auto publish feature is enabled
	 *
	 * @param autoPublishTargetSystemsByPool
	 *           comma separated list of pool.targetSystem entries
	 */
	public void setAutoPublishTargetSystemsByPool(final String autoPublishTargetSystemsByPool)
	{
		LOGGER.debug("autoPublishPoolTargetSystems={}", autoPublishTargetSystemsByPool);

		// Only entries that split on a dot into exactly two parts are kept: "p1.erp" is kept,
		// while "bad", "a.b.c" and "p1." (split drops the trailing empty part) are skipped; names
		// are trimmed and grouped per pool into sets, dropping repeated targets.
		final Map<String, Set<String>> pools = Arrays.stream(autoPublishTargetSystemsByPool.split(","))
				.map(pts -> pts.split("\\."))
				.filter(ptss -> ptss.length == 2)
				.collect(Collectors.groupingBy(ptss -> ptss[0].trim().intern(),
						Collectors.mapping(ptss -> ptss[1].trim().intern(), Collectors.toSet())));

		final Map<String, List<String>> poolTargetSystemsMap = pools.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e ->
				{
					final Set<String> set = e.getValue();
					// A lone target becomes a fixed one element list; larger lists follow set
					// iteration order, not input order.
					if (set.size() == 1)
					{
						return Collections.singletonList(set.iterator().next());
					}
					else
					{
						final ArrayList<String> list = new ArrayList<>(set);
						list.trimToSize();
						return list;
					}
				}));
		// Pools given again replace their earlier list, while other pools already held stay.
		autoPublishPoolTargetSystemsMap.putAll(poolTargetSystemsMap);

		LOGGER.info("autoPublishPoolTargetSystemsMap={}", autoPublishPoolTargetSystemsMap);
	}
}
