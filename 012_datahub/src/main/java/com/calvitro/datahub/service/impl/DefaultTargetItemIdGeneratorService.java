/*
 * Assigns a sequence-generated id to a target item and to the managed entity behind it, drawing
 * the id from the sequence named by the injected table name.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.model.EntityAwareTargetItemHelper;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.persistence.jpa.util.IdGenerationService;
import com.calvitro.datahub.service.TargetItemIdGeneratorService;

import org.springframework.beans.factory.annotation.Required;

public class DefaultTargetItemIdGeneratorService implements TargetItemIdGeneratorService
{
	private IdGenerationService idGenerationService;

	private EntityAwareTargetItemHelper entityAwareTargetItemHelper;

	/**
	 * Names the sequence passed to the id generator on every call.
	 */
	private String tableName;

	@Override
	public TargetItem addSequenceId(final TargetItem item)
	{
		// Both the item and its managed entity receive the same id, so they stay aligned; the item
		// is changed in place and returned as is.
		final long id = idGenerationService.generateSequenceId(tableName);
		item.setId(id);
		final ManagedTargetItemEntity entity = entityAwareTargetItemHelper.getManagedEntity(item);
		entity.setId(id);
		return item;
	}

	// === setter methods ====

	@Required
	public void setIdGenerationService(final IdGenerationService idGenerationService)
	{
		this.idGenerationService = idGenerationService;
	}

	@Required
	public void setEntityAwareTargetItemHelper(final EntityAwareTargetItemHelper entityAwareTargetItemHelper)
	{
		this.entityAwareTargetItemHelper = entityAwareTargetItemHelper;
	}

	@Required
	public void setTableName(final String tableName)
	{
		this.tableName = tableName;
	}
}
