package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Raw items of one pool to compose together, with the canonical attribute definitions to compose them by.
 *
 * @param <T> type of the raw items
 */
public class CompositionGroup<T extends RawItem>
{
	private final ImmutableList<T> items;
	private final ImmutableList<CanonicalAttributeDefinition> attributes;
	private final DataHubPool pool;

	public CompositionGroup(final Collection<? extends T> items,
			final Collection<? extends CanonicalAttributeDefinition> attributes, final DataHubPool pool)
	{
		this.items = ImmutableList.copyOf(items);
		this.attributes = ImmutableList.copyOf(attributes);
		this.pool = pool;
	}

	public ImmutableList<T> getItems()
	{
		return items;
	}

	public ImmutableList<CanonicalAttributeDefinition> getAttributes()
	{
		return attributes;
	}

	public DataHubPool getPool()
	{
		return pool;
	}

	/**
	 * @return the attribute definitions of primary key attributes
	 */
	public List<CanonicalAttributeDefinition> getKeyTransformations()
	{
		return attributes.stream().filter(attr -> attr.getCanonicalAttributeModelDefinition().isPrimaryKey())
				.collect(Collectors.toList());
	}

	/**
	 * @return true if the last item of the group asks for deletion
	 */
	public boolean isDeleteGroup()
	{
		return !items.isEmpty() && items.get(items.size() - 1).isDelete();
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}
}
