package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;

/**
 * Persistence unit aware helper.<br>
 * The purpose of this class is to provide persistent related objects management.<br>
 * In other words, it helps transfers data object that are not known in same persistence context or not knows at all, to managed objects process.
 * <p>
 * WARNING: non-thread safe
 *
 */
public class EntityAwareRawItemHelper
{
	/**
	 * Returns existing or creates new <i>newRawItemEntity</i> from passed raw item. <br>
	 * If current RawItem's delegate is JPA aware, than its JPA entity stored at a delegate is returned.
	 * Otherwise is created new JPA entity.
	 *
	 * @param rawItem raw item, usually obtained from JPA repository
	 * @return provided raw item delegate as managed entity!
	 */
	public <T extends RawItem> ManagedRawItemEntity getManagedRawItemEntity(final T rawItem)
	{
		ManagedRawItemEntity entity = null;
		final RawItemDelegate delegate = rawItem.getRawItemDelegate();
		if (delegate != null)
		{
			// Assumes the delegate is a ManagedRawItemDelegate wrapping a ManagedRawItemEntity;
			// any other type fails with ClassCastException.
			entity = (ManagedRawItemEntity)((ManagedRawItemDelegate) delegate).getManagedRawItem();
		}
		else
		{
			// The new entity is not attached to the raw item, so each call on an item without a
			// delegate yields a different entity.
			final ManagedRawItemEntity managedRawItemEntity = new ManagedRawItemEntity();
			entity = managedRawItemEntity;
		}

		return entity;
	}
}
