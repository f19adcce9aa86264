/*
 * Tracks blocked pools as a set of pool ids: block adds an id, unblock removes it, and isBlocked
 * reports whether the id is present, so repeated block calls on one pool are all undone by a
 * single unblock.
 */
package com.calvitro.datahub.service.integration.impl;

import com.calvitro.datahub.service.integration.ActionBlockingController;

import java.util.HashSet;
import java.util.Set;

/**
 * Default implementation of {@link ActionBlockingController}.
 */
public class DefaultActionBlockingController implements ActionBlockingController
{
	private final Set<Long> blockedPools = new HashSet<Long>();

	@Override
	public boolean isBlocked(final long poolId)
	{
		return blockedPools.contains(poolId);
	}

	@Override
	public void block(final long poolId)
	{
		blockedPools.add(poolId);
	}

	@Override
	public void unblock(final long poolId)
	{
		blockedPools.remove(poolId);
	}
}
