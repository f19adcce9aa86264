/*
 * Loads item metadata: raw item metadata is pushed into the static store on MetadataAwareRawItem,
 * and the type names from canonical and target metadata are added to two separate type caches.
 * initializeMetadata runs the three loads in the order raw, canonical, target. The class-level
 * @Transactional makes a proxied call run inside one transaction.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.MetadataAwareRawItem;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.MetadataInitializationService;
import com.calvitro.datahub.service.RawItemMetadataService;
import com.calvitro.datahub.service.TargetItemMetadataService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of {@link MetadataInitializationService} using internal services
 */
@Transactional
public class DefaultMetadataInitializationService implements MetadataInitializationService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultMetadataInitializationService.class);

	private RawItemMetadataService rawItemMetadataService;
	private CanonicalItemMetadataService canonicalItemMetadataService;
	private TargetItemMetadataService targetItemMetadataService;
	/**
	 * Two distinct caches are injected, so canonical and target type names stay apart even though
	 * both use the ItemTypeCache type.
	 */
	private ItemTypeCache canonicalTypeCache;
	private ItemTypeCache targetTypeCache;

	@Override
	public void initializeMetadata()
	{
		// Each step reads its own metadata service and writes to its own destination, and an
		// exception in one step stops the later steps. For example, a failure while loading
		// canonical metadata leaves the raw metadata installed but no target types cached.
		initializeRawMetadata();
		initializeCanonicalMetadata();
		initializeTargetMetadata();
	}

	protected void initializeRawMetadata()
	{
		logger.debug("Loading raw item metadata to RawItem");

		final List<RawItemMetadata> metadataList = rawItemMetadataService.findRawItemMetadata();
		for (final RawItemMetadata metadata : metadataList)
		{
			logger.trace("Loading raw type {}", metadata.getItemType());
			// The metadata is stored through a static setter, so it lives on the
			// MetadataAwareRawItem class and is shared by all its users rather than held by this
			// service.
			MetadataAwareRawItem.setItemMetadata(metadata);
		}

		logger.debug("Finished loading raw item metadata to RawItem");
	}

	protected void initializeCanonicalMetadata()
	{
		logger.debug("Loading canonical item metadata to cache");

		final List<CanonicalItemMetadata> metadataList = canonicalItemMetadataService.findCanonicalItemMetadata();
		for (final CanonicalItemMetadata metadata : metadataList)
		{
			logger.trace("Loading canonical type {}", metadata.getItemType());
			// Only the item type name is cached; the rest of the canonical metadata object is not
			// kept here.
			canonicalTypeCache.addType(metadata.getItemType());
		}

		logger.debug("Finished loading canonical item metadata to cache");
	}

	protected void initializeTargetMetadata()
	{
		logger.debug("Loading target item metadata to cache");

		final List<TargetItemMetadata> metadataList = targetItemMetadataService.findTargetItemMetadata();
		for (final TargetItemMetadata metadata : metadataList)
		{
			logger.trace("Loading target type {}", metadata.getItemType());
			// Only type names go into the target cache; an empty metadata list leaves the cache
			// unchanged.
			targetTypeCache.addType(metadata.getItemType());
		}

		logger.debug("Finished loading target item metadata to cache");
	}

	@Required
	public void setRawItemMetadataService(final RawItemMetadataService rawItemMetadataService)
	{
		this.rawItemMetadataService = rawItemMetadataService;
	}

	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}

	@Required
	public void setCanonicalTypeCache(final ItemTypeCache canonicalTypeCache)
	{
		this.canonicalTypeCache = canonicalTypeCache;
	}

	@Required
	public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService)
	{
		this.targetItemMetadataService = targetItemMetadataService;
	}

	@Required
	public void setTargetTypeCache(final ItemTypeCache targetTypeCache)
	{
		this.targetTypeCache = targetTypeCache;
	}
}
