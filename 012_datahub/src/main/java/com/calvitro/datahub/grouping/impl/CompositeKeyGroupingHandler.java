/*
 * Partitions a composition group's items by composite key. For each item the ItemKeyFactory builds
 * a DataItemKey from the group's key transformations, and items with equal keys share a bucket. A
 * bucket is dropped when none of its items yields a non-null, non-empty value for any of the
 * group's attributes. Each remaining bucket becomes a new group with the original attributes and
 * pool. Every setter marked required must be called before group().
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.spel.TransformationExpressionException;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Uses grouping based on source composite key
 */
public class CompositeKeyGroupingHandler implements GroupingHandler
{

	private ItemKeyFactory rawItemKeyFactory;
	private TransformationExpressionProcessor expressionProcessor;
	private int order;

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> original)
	{
		// A new extractor per call keeps the bucket map local to that call.
		return new CompositeKeyGroupExtractor<T>(original).extractGroups();
	}


	@Override
	public <T extends RawItem> boolean isApplicable(CompositionGroup<T> compositionGroup)
	{
		return true;
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	@Required
	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setRawItemKeyFactory(final ItemKeyFactory rawItemKeyFactory)
	{
		this.rawItemKeyFactory = rawItemKeyFactory;
	}

	@Required
	public void setExpressionProcessor(final TransformationExpressionProcessor expressionProcessor)
	{
		this.expressionProcessor = expressionProcessor;
	}


	private class CompositeKeyGroupExtractor<T extends RawItem>
	{
		private final CompositionGroup<T> compositionGroup;
		/**
		 * Maps each key to its items in encounter order, relying on DataItemKey equality over its
		 * field map.
		 */
		private final Map<DataItemKey, List<T>> groups;

		public CompositeKeyGroupExtractor(final CompositionGroup<T> group)
		{
			this.compositionGroup = group;
			this.groups = new HashMap<>();
		}

		public List<CompositionGroup<T>> extractGroups()
		{
			final List<CanonicalAttributeDefinition> keyDefinitions = compositionGroup.getKeyTransformations();

			// The steps must run in this order: buckets are filled first, then empty ones are
			// removed, and only the kept buckets become groups.
			return this.groupItemsBasedOnKeyAttributeDefinitions(keyDefinitions).removeEmptyGroups().collectCompositionGroups();
		}

		private CompositeKeyGroupExtractor<T> groupItemsBasedOnKeyAttributeDefinitions(
				final List<CanonicalAttributeDefinition> keyAttr)
		{
			for (final T item : compositionGroup.getItems())
			{
				// Example: with key definitions code and catalog, two items with code=1, catalog=X
				// and one with code=2, catalog=X give two buckets of sizes 2 and 1. An empty key
				// list puts all items under one empty key.
				final DataItemKey hashKey = rawItemKeyFactory.createItemKey(keyAttr, item);

				getItemsForTheKey(hashKey).add(item);
			}

			return this;
		}

		private List<T> getItemsForTheKey(final DataItemKey hashKey)
		{
			final List<T> items = groups.get(hashKey);
			return items != null ? items : initializeKeyItems(hashKey);
		}

		private List<T> initializeKeyItems(final DataItemKey hashKey)
		{
			final List<T> items = new ArrayList<T>();
			groups.put(hashKey, items);
			return items;
		}

		private List<CompositionGroup<T>> collectCompositionGroups()
		{
			return groups.values().stream()
					.map(items -> new CompositionGroup<T>(items, compositionGroup.getAttributes(), compositionGroup.getPool()))
					.collect(Collectors.toList());
		}

		private CompositeKeyGroupExtractor<T> removeEmptyGroups()
		{
			// Keys are collected first and removed afterwards, so the map is not changed while its
			// entries are being streamed.
			final List<DataItemKey> keysToRemove = groups.entrySet().stream().filter(gr -> isGroupEmpty(gr.getValue()))
					.map(Map.Entry::getKey).collect(Collectors.toList());

			keysToRemove.forEach(groups::remove);

			return this;
		}

		/**
		 * Returns false at the first item that has a present value for any attribute. A group
		 * without attributes always counts as empty and is removed.
		 */
		private boolean isGroupEmpty(final List<? extends RawItem> items)
		{
			for (final CanonicalAttributeDefinition attrDesc : compositionGroup.getAttributes())
			{
				for (final RawItem item : items)
				{
					if (isAttributeValuePresent(item, attrDesc))
					{
						return false;
					}
				}
			}

			return true;
		}

		private boolean isAttributeValuePresent(final RawItem item, final CanonicalAttributeDefinition attr)
		{
			final Object val = evaluateAttribute(item, attr);
			// Only null and the String "" count as absent; other blank values count as present.
			return val != null && ! val.equals("");
		}

		private Object evaluateAttribute(final RawItem item, final CanonicalAttributeDefinition xFormation)
		{
			try
			{
				// A failed expression is treated as an absent value instead of aborting the whole
				// grouping.
				return expressionProcessor.transform(item, xFormation.getReferenceAttribute());
			}
			catch (final TransformationExpressionException e)
			{
				return null;
			}
		}

	}

}
