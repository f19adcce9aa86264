package com.calvitro.datahub.c4c.adapter.soapadapter.populator;

import com.calvitro.datahub.model.TargetItem;

/**
 * Base of the populators: reads attributes of a {@link TargetItem} as strings.
 *
 * @param <T>
 *           the type to populate
 */
public abstract class AbstractTargetItemPopulator<T> implements Populator<T>
{
	/**
	 * @return the attribute's value as a string, or null when the item has no value for it
	 */
	protected String getAttribute(final TargetItem item, final String attribute)
	{
		final Object value = item.getField(attribute);
		return value == null ? null : value.toString();
	}
}
