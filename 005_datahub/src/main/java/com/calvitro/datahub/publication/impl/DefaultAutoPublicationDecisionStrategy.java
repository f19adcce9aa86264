/*
 * Decides which target systems a pool is auto-published to. Names are returned only when
 * DataHubExtendedConfigService reports in-memory mode; otherwise the result is an empty list. The
 * names come from the pool's publication configuration and are kept only when TargetSystemService
 * can find a target system for them. A log entry records a missing configuration, the names that
 * were dropped, or a full match.
 */
package com.calvitro.datahub.publication.impl;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.publication.AutoPublicationDecisionStrategy;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.service.config.TargetSystemPublicationConfigService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.CollectionUtils;

/**
 * Default implementation of {@link AutoPublicationDecisionStrategy} interface.
 */
public class DefaultAutoPublicationDecisionStrategy implements AutoPublicationDecisionStrategy
{
	private static final Logger log = LoggerFactory.getLogger(DefaultAutoPublicationDecisionStrategy.class);

	private DataHubExtendedConfigService dataHubConfigService;
	private TargetSystemPublicationConfigService targetSystemPublicationConfigService;
	private TargetSystemService targetSystemService;

	@Override
	public List<String> getTargetSystemsForAutoPublishing(final DataHubPool pool)
	{
		// Outside in-memory mode no target systems are returned, whatever the pool's configuration
		// says.
		if (this.dataHubConfigService.isInMemoryMode())
		{
			return getTargetSystemsConfiguredForPool(pool.getPoolName());
		}

		return Collections.emptyList();
	}

	private List<String> getTargetSystemsConfiguredForPool(final String poolName)
	{
		final List<String> targetSystemNames = this.targetSystemPublicationConfigService.getTargetSystemsForPool(poolName);
		// A null or empty configuration is logged and yields an empty list.
		if (CollectionUtils.isEmpty(targetSystemNames))
		{
			log.warn("Could not perform auto publish for pool {} because no target systems were found.", poolName);
			return Collections.emptyList();
		}

		// A name is kept only if findTargetSystem returns non-null, and the configured order is
		// kept.
		final List<String> filteredNames = targetSystemNames.stream()
															.filter(name -> this.targetSystemService.findTargetSystem(name) != null)
															.collect(Collectors.toList());

		if (filteredNames.isEmpty())
		{
			log.warn("Could not perform auto publish for pool {} because no target systems were found with names {}.", poolName,
					targetSystemNames);
		}
		else if (filteredNames.size() != targetSystemNames.size())
		{
			// removeAll changes the configured list in place so that it holds only the dropped
			// names for the warning. For example, configured [A, B, C] with B unknown logs [B] and
			// returns [A, C].
			targetSystemNames.removeAll(filteredNames);
			log.warn("Could not perform auto publish to target systems {} in pool {}.", targetSystemNames, poolName);
		}
		else
		{
			log.info("Performing auto publish on pool {} to target system(s) {}.", poolName, targetSystemNames);
		}

		return filteredNames;
	}

	@Required
	public void setDataHubConfigService(final DataHubExtendedConfigService dataHubConfigService)
	{
		this.dataHubConfigService = dataHubConfigService;
	}

	@Required
	public void setTargetSystemPublicationConfigService(
			final TargetSystemPublicationConfigService targetSystemPublicationConfigService)
	{
		this.targetSystemPublicationConfigService = targetSystemPublicationConfigService;
	}

	@Required
	public void setTargetSystemService(final TargetSystemService targetSystemService)
	{
		this.targetSystemService = targetSystemService;
	}
}
