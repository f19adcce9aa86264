package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.repository.converter.RawItemConverter;

import org.springframework.beans.factory.annotation.Required;

/**
 * Persistence unit aware helper.<br>
 * The purpose of this class is to provide persistent related objects management.<br>
 * In other words, it helps transfers data object that are not known in same persistence context or not knows at all, to managed objects process.
 * <p>
 * WARNING: non-thread safe
 *
 */
public class EntityAwareCanonicalItemHelper
{
	private RawItemConverter rawItemConverter;

	/**
	 * Returns existing or creates new <i>newCanonicalItemEntity</i> from passed canonical item. <br>
	 * If current CanonicalItem's delegate is JPA aware, than its JPA entity stored at a delegate is returned.
	 * Otherwise is created new JPA entity and {@link ManagedCanonicalItemDelegate} is registered for a passed <i>canonicalItem</i>.
	 *
	 * @param canonicalItem canonical item, usually obtained from JPA repository
	 * @return existing mapped JPA item or new one, ready to save.
	 */
	public <T extends CanonicalItem> ManagedCanonicalItemEntity getManagedCanonicalItemEntity(final T canonicalItem)
	{
		CanonicalItemDelegate delegate = getCanonicalItemDelegate(canonicalItem);

		final ManagedCanonicalItemEntity entity;
		if (delegate != null)
		{
			// Assumes any existing delegate is a ManagedCanonicalItemDelegate wrapping a
			// ManagedCanonicalItemEntity; another delegate type fails with ClassCastException.
			entity = (ManagedCanonicalItemEntity) ((ManagedCanonicalItemDelegate) delegate).getManagedCanonicalItem();
		}
		else
		{
			// The new entity is attached to the item through a new delegate, so a later call for
			// the same item returns this entity instead of creating another.
			entity = new ManagedCanonicalItemEntity();
			//setting persistent delegate.
			delegate = new ManagedCanonicalItemDelegate(entity, rawItemConverter);
			canonicalItem.setCanonicalItemDelegate(delegate);
		}

		return entity;
	}

	/**
	 * Returns canonical item's delegate.
	 *
	 * @param canonicalItem canonical item, usually obtained from JPA repository
	 * @return existing item's delegate or null.
	 */
	public <T extends CanonicalItem> CanonicalItemDelegate getCanonicalItemDelegate(final T canonicalItem)
	{
		return canonicalItem.getCanonicalItemDelegate();
	}

	protected RawItemConverter getRawItemConverter()
	{
		return rawItemConverter;
	}

	/**
	 * Passed into every delegate this helper creates, so it must be set before the first item
	 * without a delegate is handled.
	 */
	@Required
	public void setRawItemConverter(final RawItemConverter rawItemConverter)
	{
		this.rawItemConverter = rawItemConverter;
	}
}
