/*
 * Keeps in-memory, per-publication state while target items are published: the locales and last
 * processed ids seen for each target item type. Each incoming list of items is filed under the id
 * of its top-level composite publication, so a composite and all of its sub-publications share one
 * context. Callers first feed items through addToContext and later read them back with getLocales
 * and getLastProcessedIds for the same item type key. When a TargetSystemPublicationCompletedEvent
 * arrives, the context stored under that event's publication id is dropped.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.TargetSystemPublicationCompletedEvent;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetSystemItemKey;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.publication.PublicationContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 *
 * Default publication context implementation, it gathers all the locale's of a particular item type which are part of a
 * publication action. It does that by leveraging {@link LocalizationInspector} and {@link LastProcessedIdInspector}.
 */
public class DefaultPublicationContext implements PublicationContext,
		DataHubEventListener<TargetSystemPublicationCompletedEvent>
{

	/**
	 * Keyed by composite publication id; a plain HashMap, so every read, insert and removal goes
	 * through a synchronized block on this map.
	 */
	private final Map<Long, TargetSystemPublicationContext> subPublicationsContext = new HashMap<>();
	/**
	 * Passed to each context as the item count limit for the last-processed-id inspection; Spring
	 * must set it.
	 */
	private int batchSize;

	public Set<Locale> getLocales(final TargetSystemItemKey itemTypeKey)
	{
		return getPublicationContext(itemTypeKey).getLocales(itemTypeKey);
	}

	public List<Long> getLastProcessedIds(final TargetSystemItemKey itemTypeKey)
	{
		return getPublicationContext(itemTypeKey).getLastProcessedIds(itemTypeKey);
	}

	@Override
	public void addToContext(final List<TargetItem> targetItems)
	{
		// A null or empty list is ignored, so extractKey never sees an empty list.
		if (CollectionUtils.isNotEmpty(targetItems))
		{
			getPublicationContext(extractKey(targetItems)).addToContext(targetItems, batchSize);
		}
	}

	private TargetSystemItemKey extractKey(final List<TargetItem> items)
	{
		// Only the first item decides the key, so every item in one call is filed under that
		// item's publication.
		return new TargetSystemItemKey(items.get(0));
	}

	private TargetSystemPublicationContext getPublicationContext(final TargetSystemItemKey key)
	{
		return getPublicationContext(key.getPublication());
	}

	private TargetSystemPublicationContext getPublicationContext(final TargetSystemPublication p)
	{
		// Checked only when assertions are enabled; otherwise a null publication fails later in
		// deriveContextualPublicationId.
		assert p != null : "Publication cannot be null in target item or in target system item key";
		final Long key = deriveContextualPublicationId(p);
		return getContextByPublicationId(key);
	}

	private Long deriveContextualPublicationId(final TargetSystemPublication p)
	{
		// Walks up from a sub-publication to its composite and returns the composite's id. For
		// example, a sub-publication whose composite has id 7 yields 7, so its items join the
		// context of publication 7.
		return p instanceof CompositeTargetSystemPublication ? p
				.getPublicationId() : deriveContextualPublicationId(
				((SubTargetSystemPublication) p).getCompositeTargetSystemPublication());
	}

	private TargetSystemPublicationContext getContextByPublicationId(final Long key)
	{
		// The lookup and the insert of a missing context happen under one lock, so two threads
		// asking for the same new id get the same context.
		synchronized (subPublicationsContext)
		{
			final TargetSystemPublicationContext ctx = subPublicationsContext.get(key);
			return ctx == null ? addNewPublicationContext(key) : ctx;
		}
	}

	private TargetSystemPublicationContext addNewPublicationContext(final Long key)
	{
		final TargetSystemPublicationContext ctx = new TargetSystemPublicationContext();
		subPublicationsContext.put(key, ctx);
		return ctx;
	}

	@Required
	public void setBatchSize(final int batchSize)
	{
		this.batchSize = batchSize;
	}

	@Override
	public void handleEvent(final TargetSystemPublicationCompletedEvent event)
	{
		// After removal, a later lookup for the same id creates a new, empty context.
		remove(event.getPublicationId());
	}

	private void remove(final Long pId)
	{
		synchronized (subPublicationsContext)
		{
			subPublicationsContext.remove(pId);
		}
	}

	@Override
	public Class<TargetSystemPublicationCompletedEvent> getEventClass()
	{
		return TargetSystemPublicationCompletedEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		// Only the in-memory map is touched, so no transaction is needed.
		return false;
	}

	private static class TargetSystemPublicationContext
	{
		/**
		 * Both the map and each locale set are concurrent, so merges can run while other threads
		 * read locales.
		 */
		private final Map<TargetSystemItemKey, Set<Locale>> localeContext = new ConcurrentHashMap<>();

		private final LastProcessedIdInspector idContext = new LastProcessedIdInspector();

		public void addToContext(final List<TargetItem> targetItems, final int itemCntLimit)
		{
			if (CollectionUtils.isNotEmpty(targetItems))
			{
				addLocales(targetItems);
				idContext.inspect(targetItems, itemCntLimit);
			}
		}

		private void addLocales(final List<TargetItem> targetItems)
		{
			final Map<TargetSystemItemKey, Set<Locale>> localeMap = LocalizationInspector.mapLocalesByItemType(targetItems);
			mergeWithCurrentMap(localeMap);
		}

		private void mergeWithCurrentMap(final Map<TargetSystemItemKey, Set<Locale>> localeMap)
		{
			localeMap.forEach((key, value) -> {
				// Copies the inspector's locales into a new concurrent set, so the stored set
				// never shares the inspector's own set.
				final Set<Locale> locales = ConcurrentHashMap.newKeySet();
				locales.addAll(value);
				// For a key already present, the new locales are added to the stored set; for
				// example, {en} merged with {de, en} leaves {en, de}.
				localeContext.merge(key, locales, (set1, set2) -> {
						set1.addAll(set2);
						return set1;
					});
			});
		}

		public Set<Locale> getLocales(final TargetSystemItemKey itemTypeKey)
		{
			final Set<Locale> locales = localeContext.get(itemTypeKey);
			// A key with no recorded locales gives an empty set rather than null.
			return locales != null ? locales : Collections.EMPTY_SET;
		}

		public List<Long> getLastProcessedIds(final TargetSystemItemKey itemTypeKey)
		{
			return idContext.getLastProcessedIs(itemTypeKey);
		}
	}
}
