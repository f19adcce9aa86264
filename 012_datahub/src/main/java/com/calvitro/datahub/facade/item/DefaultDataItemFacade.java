/*
 * Looks up and deletes data items held in pools, turning domain items into ItemData and deletion
 * counts into ResultData. Pools are reached either by name or through the current pool of a named
 * feed. These lookups turn a missing pool or a misconfigured feed into IllegalArgumentException,
 * and a missing feed into NotFoundException. Searches page through DataItemService, single items
 * come from the raw or canonical item service, and deletions go through CanonicalItemService or
 * ItemDeletionService. The class-level @Transactional wraps most methods in a read-write
 * transaction; findItems narrows it to read-only, and the field-based deleteByFeed opts out so it
 * can run its lookup in a transaction of its own.
 */
package com.calvitro.datahub.facade.item;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.item.ItemBusinessModelToDataConverter;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.item.ResultData;
import com.calvitro.datahub.facade.NotFoundException;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.ItemDeletionService;
import com.calvitro.datahub.service.RawItemService;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The Default implementation of the DataItemFacade.
 */
@Transactional
public class DefaultDataItemFacade implements DataItemFacade {

    private DataItemService dataItemService;
    private ItemBusinessModelToDataConverter itemBusinessModelToDataConverter;
    private DataHubFeedService feedService;
    private CanonicalItemService canonicalItemService;
    private RawItemService rawItemService;
    private Converters converters;
    private CanonicalItemMetadataService canonicalMetadataService;
    private ItemDeletionService itemDeletionService;
    /**
     * Used only by the field-based deleteByFeed, to run the pool lookup in a transaction of its
     * own.
     */
    private PlatformTransactionManager transactionManager;

    @Transactional(readOnly = true)
    @Override
    public DataHubPage<ItemData> findItems(final String poolName, final String typeCode, final DataItemFilter filter,
            final DataHubPageable pageRequest) {
        // Only the type code is null-checked here; pageRequest is dereferenced below, so it must
        // be non-null as well.
        Preconditions.checkArgument(typeCode != null, "Argument type cannot be null");
        final DataHubPool pool = getPool(poolName);
        // Called only for its check: a type code that is neither a valid raw type nor a valid
        // canonical type ends the call with IllegalArgumentException before any query runs.
        getBaseDataItem(typeCode);
        final DataHubPage<? extends BaseDataItem> items = dataItemService.findDataItems(pool, typeCode, pageRequest, filter);
        // Page size and number come from the request, while the total comes from the service page.
        // E.g. a request for page 0 of size 10 over 23 matching items yields size 10, number 0,
        // total 23 and up to ten converted items.
        return new DefaultDataHubPage<>(pageRequest.getPageSize(), pageRequest.getPageNumber(), items.getTotalElements(),
                converters.convertAll(items.getContent(), itemBusinessModelToDataConverter));
    }

    private Class<? extends BaseDataItem> getBaseDataItem(final String itemType) {
        if (RawItem.isValidType(itemType)) {
            return RawItem.class;
        } else if (CanonicalItem.isValidType(itemType)) {
            return CanonicalItem.class;
        } else {
            throw new IllegalArgumentException("The itemType is not a raw or canonical type");
        }
    }

    private DataHubPool getPool(final String poolName) {
        final DataHubPool pool = feedService.findPoolByName(poolName);
        // An unknown pool name becomes IllegalArgumentException rather than letting a null pool
        // reach the services.
        if (pool == null) {
            throw new IllegalArgumentException("Invalid pool id specified - " + poolName);
        }
        return pool;
    }

    @Override
    public ResultData deleteFromPool(final String poolName, final String typeCode, final Map<String, String> keyFields) {
        Preconditions.checkArgument(poolName != null, "poolName cannot be null");
        Preconditions.checkArgument(typeCode != null, "typeCode cannot be null");
        Preconditions.checkArgument(keyFields != null, "keyFields cannot be null");

        final DataHubPool pool = getPool(poolName);
        // Deletion is delegated with the caller's key fields as given, and the count returned by
        // the service is reported unchanged.
        final int cnt = canonicalItemService.deleteByPrimaryKey(typeCode, keyFields, pool);
        return toResult(cnt);
    }

    @Override
    public ResultData deleteByFeed(final String feed, final String rawType) {
        // Clears every canonical type mapped from a raw type in the feed's current pool, and all
        // per-type deletes share the class-level transaction. The feed is resolved before the raw
        // type is validated, so an unknown feed is reported even when the raw type is invalid too.
        final DataHubPool pool = getPoolByFeed(feed);
        final Collection<CanonicalItemMetadata> canonicalTypes = deriveMappedCanonicalTypes(rawType);

        int itemCnt = 0;
        for (final CanonicalItemMetadata typeMeta : canonicalTypes) {
            // Counts are summed over all mapped types; e.g. two mapped types deleting 3 and 5
            // items give 8. An empty mapping deletes nothing and reports 0.
            itemCnt += canonicalItemService.deleteAll(typeMeta.getItemType(), pool);
        }

        return toResult(itemCnt);
    }

    /**
     * Propagation.NEVER makes Spring throw if a transaction is already active when this method is
     * called, so the deletion below is never nested in a caller's transaction.
     */
    @Transactional(propagation = Propagation.NEVER)
    @Override
    public ResultData deleteByFeed(final String feedName, final String rawItemType, final Map<String, String> rawFields) {
        // Blank names and a null or empty field map are rejected with IllegalArgumentException
        // before any lookup.
        Preconditions.checkArgument(StringUtils.isNotBlank(feedName), "feedName must be provided");
        Preconditions.checkArgument(StringUtils.isNotBlank(rawItemType), "rawItemType must be provided");
        Preconditions.checkArgument(MapUtils.isNotEmpty(rawFields), "keyFields must be provided");

        // The pool is resolved in a short transaction of its own that ends before the deletion
        // starts; exceptions from the lookup propagate out of execute.
        final TransactionTemplate template = new TransactionTemplate(transactionManager);
        final DataHubPool targetPool = template.execute(status -> {
            return getPoolByFeed(feedName);
        });

        // The deletion runs outside any transaction opened by this class, after the lookup
        // transaction has ended.
        final int numberDeleted = itemDeletionService.deleteItems(rawItemType, rawFields, targetPool);

        final ResultData result = new ResultData();
        result.setNumberProcessed(numberDeleted);
        return result;
    }

    @Override
    public ItemData getCanonicalItem(final Long itemId) {
        // Runs in the class-level read-write transaction; a null result is turned into
        // IllegalArgumentException naming the id.
        final BaseDataItem canonicalItem = canonicalItemService.getCanonicalItem(itemId);

        if (canonicalItem == null) {
            throw new IllegalArgumentException("No canonical item with id " + itemId + " was found.");
        }
        return itemBusinessModelToDataConverter.convert(canonicalItem);

    }

    @Override
    public ItemData getRawItem(final Long itemId) {
        // Raw items follow the same rule as canonical ones: no match means
        // IllegalArgumentException, not a null result.
        final BaseDataItem rawItem = rawItemService.getRawItem(itemId);

        if (rawItem == null) {
            throw new IllegalArgumentException("No raw item with id " + itemId + " was found.");
        }
        return itemBusinessModelToDataConverter.convert(rawItem);
    }

    /**
     * Resolves a feed name to the feed's current pool. A missing feed gives NotFoundException from
     * findFeed, and a PoolingException is rethrown as IllegalArgumentException with the original
     * exception as its cause.
     */
    private DataHubPool getPoolByFeed(final String feedName) {
        final DataHubFeed feed = findFeed(feedName);

        try {
            return feedService.findCurrentPoolForFeed(feed);
        } catch (final PoolingException e) {
            throw new IllegalArgumentException("Feed '" + feedName + "' misconfigured", e);
        }
    }

    private DataHubFeed findFeed(final String feedName) {
        final DataHubFeed feed = feedService.findDataFeedByName(feedName);

        if (feed == null) {
            throw new NotFoundException("Data feed '" + feedName + "' does not exist");
        }

        return feed;
    }

    /**
     * The raw type is validated first, so the metadata service is only asked about names that
     * RawItem accepts.
     */
    private Collection<CanonicalItemMetadata> deriveMappedCanonicalTypes(final String rawType) {
        validateRawType(rawType);
        return canonicalMetadataService.findCanonicalItemMetadataByRawType(rawType);
    }

    private void validateRawType(final String rawType) {
        // An unknown raw type is reported as NotFoundException, unlike findItems, which rejects
        // bad types with IllegalArgumentException.
        if (!RawItem.isValidType(rawType)) {
            throw new NotFoundException("Raw type '" + rawType + "' does not exist");
        }
    }

    /**
     * Wraps a count in a ResultData; the field-based deleteByFeed builds the same result inline.
     */
    private ResultData toResult(final int cnt) {
        final ResultData res = new ResultData();
        res.setNumberProcessed(cnt);
        return res;
    }

    /**
     * @param canonicalItemService
     *            the {@link #canonicalItemService} to set
     */
    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }

    /**
     * @param converters
     *            the {@link #converters} to set
     */
    @Required
    public void setConverters(final Converters converters) {
        this.converters = converters;
    }

    /**
     * @param dataItemService
     *            the {@link #dataItemService} to set
     */
    @Required
    public void setDataItemService(final DataItemService dataItemService) {
        this.dataItemService = dataItemService;
    }

    /**
     * @param feedService
     *            the {@link #feedService} to set
     */
    @Required
    public void setFeedService(final DataHubFeedService feedService) {
        this.feedService = feedService;
    }

    @Required
    public void setCanonicalMetadataService(final CanonicalItemMetadataService service) {
        canonicalMetadataService = service;
    }

    @Required
    public void setItemDeletionService(final ItemDeletionService itemDeletionService) {
        this.itemDeletionService = itemDeletionService;
    }

    /**
     * @param itemBusinessModelToDataConverter
     *            the {@link #itemBusinessModelToDataConverter} to set
     */
    @Required
    public void setItemBusinessModelToDataConverter(final ItemBusinessModelToDataConverter itemBusinessModelToDataConverter) {
        this.itemBusinessModelToDataConverter = itemBusinessModelToDataConverter;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Required
    public void setRawItemService(final RawItemService rawItemService) {
        this.rawItemService = rawItemService;
    }
}
