/*
 * Resolves attribute definitions for raw, canonical and target item types and searches a pool for
 * raw or canonical items. A type code is first sorted by getBaseDataItem into RawItem,
 * CanonicalItem or TargetItem. Raw attributes come from static RawItem methods. Canonical and
 * target attributes come from repositories and are turned into BaseDataItemAttribute or
 * BaseTargetDataItemAttribute objects. Single attributes and per-type attribute lists are held in
 * Guava caches keyed by DataItemAttributeCacheKey. The size setters must run before init builds
 * those caches, and every lookup needs init to have run first.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.calvitro.datahub.composition.key.IntegrationKeyGenerator;
import com.calvitro.datahub.domain.AttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.BaseDataItemAttribute;
import com.calvitro.datahub.model.BaseTargetDataItemAttribute;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TypeAttributeDefinitions;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.repository.CanonicalAttributeModelDefinitionRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.RawItemRepository;
import com.calvitro.datahub.repository.TargetAttributeDefinitionRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.kernel.api.exceptions.TypeCodeNotFoundException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

/**
 * Default implementation of the Data Item Service which exposes lookups of Items and Attributes readily
 * available within a DataHub's storage system, caching attribute definitions.
 */
public class DefaultDataItemService implements DataItemService
{
    // DataHub Repositories with Data Item method calls implementations
    private RawItemRepository rawItemRepository;
    /**
     * Used by both findDataItems searches for canonical types; raw types go to rawItemRepository
     * instead.
     */
    private CanonicalItemRepository canonicalItemRepository;
    /**
     * Queried for all definitions of a canonical type when building a list, or for a single
     * attribute by type and name.
     */
    private CanonicalAttributeModelDefinitionRepository canonicalAttributeModelDefinitionRepository;
    /**
     * List lookups filter by type and target system; single lookups ask only for the active
     * definition.
     */
    private TargetAttributeDefinitionRepository targetAttributeDefinitionRepository;

    /**
     * Also checks that the key-field names in a canonical search filter are valid for the type.
     */
    private IntegrationKeyGenerator integrationKeyGenerator; // Required for calculating integration keys

    // Various Caching Parameters
    private int attributeCacheSize;
    /**
     * Each size goes to Guava's maximumSize in init, so a setter called after init has no effect.
     * A size of 0 stores nothing, and a negative size makes CacheBuilder throw.
     */
    private int attributeListCacheSize;
    private int modelDefinitionCacheSize;
    private int rawAttributeCacheSize;

    /**
     * Only the deprecated list search uses this value, as the size of the single first page it
     * fetches. Items beyond that page are not returned.
     */
    private int maxPoolItemsPageSize;

    // Caches
    private Cache<DataItemAttributeCacheKey, DataItemAttribute> dataItemAttributeCache;
    /**
     * Attribute lists are stored under keys whose attribute name is null, one entry per item type
     * and target system.
     */
    private Cache<DataItemAttributeCacheKey, TypeAttributeDefinitions> dataItemAttributeListCache;
    private Cache<CanonicalAttributeDefinition, DataItemAttribute> modelDefinitionCache;
    private Cache<CanonicalAttributeDefinition, DataItemAttribute> rawAttributeCache;

    /**
     * Runs once Spring has injected the sizes. Until it runs, all four cache fields are null and
     * any lookup or clear fails.
     */
    @PostConstruct
    void init()
    {
        // Uses the Guava cache system to create the relevant caches using the information from the configuration
        dataItemAttributeCache = CacheBuilder.newBuilder().maximumSize(attributeCacheSize).build();
        dataItemAttributeListCache = CacheBuilder.newBuilder().maximumSize(attributeListCacheSize).build();
        modelDefinitionCache = CacheBuilder.newBuilder().maximumSize(modelDefinitionCacheSize).build();
        rawAttributeCache = CacheBuilder.newBuilder().maximumSize(rawAttributeCacheSize).build();
    }

    /**
     * {@inheritDoc}
     */
    public void clearCaches()
    {
        // After this, the next lookup of any type or attribute reloads it from the repositories or
        // from the static RawItem definitions.
        dataItemAttributeCache.invalidateAll();
        dataItemAttributeListCache.invalidateAll();
        modelDefinitionCache.invalidateAll();
        rawAttributeCache.invalidateAll();
    }

    public void clearAttributeListCacheForType(final String itemType)
    {
        // Matches only the list cached by getItemTypeAttributes(type, null). For example, the
        // entry for ("X", null, "sys") is a different key from ("X", null, null), so lists for
        // named target systems stay cached.
        final DataItemAttributeCacheKey key = new DataItemAttributeCacheKey(itemType, null, null);
        dataItemAttributeListCache.invalidate(key);
    }

    /**
     * {@inheritDoc}
     */
    public TypeAttributeDefinitions getItemTypeAttributes(final String itemType)
    {
        // A null target system selects no target system. For target types, that null goes to the
        // repository query as is.
        return getItemTypeAttributes(itemType, null);
    }

    /**
     * {@inheritDoc}
     */
    public TypeAttributeDefinitions getItemTypeAttributes(final String itemType, final String targetSystemName)
    {
        final DataItemAttributeCacheKey key = new DataItemAttributeCacheKey(itemType, null, targetSystemName);

        try
        {
            // On a miss, Guava runs the loader once, stores the result and returns it. Other
            // threads asking for the same key wait for that load. An unchecked exception from the
            // loader arrives wrapped in UncheckedExecutionException, and nothing is stored for the
            // key.
            return dataItemAttributeListCache.get(key, () -> getDataItemAttributesInternal(itemType, targetSystemName));
        }
        catch (ExecutionException e)
        {
            // Guava reports checked exceptions from the loader this way.
            throw new IllegalStateException("Error populating data item attributes cache", e);
        }
        catch (UncheckedExecutionException e)
        {
            // Callers get the same exception types the loader threw. The new
            // TypeCodeNotFoundException is built from the wrapper's message, while the new
            // IllegalArgumentException keeps the original as its cause.
            if (e.getCause() instanceof TypeCodeNotFoundException)
            {
                throw new TypeCodeNotFoundException(e.getMessage());
            }
            else if (e.getCause() instanceof IllegalArgumentException)
            {
                throw new IllegalArgumentException(e.getCause());
            }
            else
            {
                // Any other unchecked failure reaches the caller still wrapped.
                throw e;
            }
        }
    }

    /**
     * An unknown type code yields an empty definition list, not an exception. That empty result is
     * cached like any other until it is evicted or cleared.
     */
    private TypeAttributeDefinitions getDataItemAttributesInternal(final String itemType, final String targetSystemName)
    {
        final Class<? extends BaseDataItem> item = getBaseDataItem(itemType);

        return item != null ? getBusinessObjectDataItemAttributesInternal(item, itemType, targetSystemName)
                        : new TypeAttributeDefinitions(itemType, Collections.emptyList());
    }

    /**
     * The checks run in the order raw, canonical, target, so the first class that accepts the code
     * wins. Null means no class recognises it.
     */
    private Class<? extends BaseDataItem> getBaseDataItem(final String itemType)
    {
        if (RawItem.isValidType(itemType))
        {
            return RawItem.class;
        }
        else if (CanonicalItem.isValidType(itemType))
        {
            return CanonicalItem.class;
        }
        else if (TargetItem.isValidType(itemType))
        {
            return TargetItem.class;
        }
        else
        {
            return null;
        }
    }

    private TypeAttributeDefinitions getBusinessObjectDataItemAttributesInternal(
                    final Class<? extends BaseDataItem> baseClass, final String itemType, final String targetSystemName)
    {
        // These asserts are checked only when the JVM runs with assertions enabled.
        assert baseClass != null;
        if (RawItem.class == baseClass)
        {
            // Raw attribute lists come from static definitions, and no repository is consulted.
            return RawItem.getTypeAttributes(itemType);
        }
        else
        {
            if (CanonicalItem.class == baseClass)
            {
                final List<CanonicalAttributeModelDefinition> attributeDefinitions = canonicalAttributeModelDefinitionRepository
                                .findByCanonicalItemType(itemType);
                // Each repository definition becomes one attribute in the same order, and every
                // attribute gets String as its value type.
                final List<DataItemAttribute> attrs = attributeDefinitions.stream()
                                .map(def -> getCanonicalDataItemAttribute(itemType, def))
                                .collect(Collectors.toList());
                return new TypeAttributeDefinitions(itemType, attrs);
            }
            else
            {
                assert TargetItem.class == baseClass;
                // Here a null target system is passed to the query as is, while a single-attribute
                // target lookup rejects it.
                final List<TargetAttributeDefinition> attributeDefinitions = targetAttributeDefinitionRepository
                                .findByTargetItemTypeAndTargetSystem(itemType, targetSystemName);
                final List<DataItemAttribute> attrs = attributeDefinitions.stream()
                                .map(def -> getTargetDataItemAttribute(itemType, def))
                                .collect(Collectors.toList());
                return new TypeAttributeDefinitions(itemType, attrs);
            }
        }
    }

    /**
     * Callers reach this only for canonical and target classes. The final branch covers raw or
     * unknown classes and throws IllegalArgumentException.
     */
    private AttributeDefinition getAttributeDefinition(final Class<? extends BaseDataItem> baseType, final String type,
                    final String attributeName, final String targetSystemName)
    {
        if (CanonicalItem.class.isAssignableFrom(baseType))
        {
            return canonicalAttributeModelDefinitionRepository.findAttributeDefinition(type, attributeName);
        }
        else if (TargetItem.class.isAssignableFrom(baseType))
        {
            // This IllegalArgumentException comes out of the cache loader, so getDataItemAttribute
            // returns null for a target lookup without a system.
            if (targetSystemName == null)
            {
                throw new IllegalArgumentException("Cannot lookup TargetAttributeDefinition without a target system name");
            }

            return targetAttributeDefinitionRepository.findActiveAttributeDefinition(type, attributeName, targetSystemName);
        }
        else
        {
            throw new IllegalArgumentException("Type specified was not a subtype of RawItem, CanonicalItem, TargetItem");
        }
    }

    /**
     * Looks up one attribute through dataItemAttributeCache. A definition that is found is cached
     * under type, name and target system. A definition that is absent gives null, and because
     * nothing is stored, each later call for it repeats the lookup.
     */
    public DataItemAttribute getDataItemAttribute(final String itemType, final String attributeName,
                    final String targetSystemName)
    {
        final DataItemAttributeCacheKey key = new DataItemAttributeCacheKey(itemType, attributeName, targetSystemName);

        try
        {
            // Guava does not allow a loader to return null, so absence is signalled by throwing
            // and then turned back into null in the catch below.
            return dataItemAttributeCache.get(key, () -> {
                                          final DataItemAttribute attr = getDataItemAttributeInternal(itemType, attributeName,
                                                                                                      targetSystemName);
                                          if (attr == null)
                                          {
                                              throw new IllegalArgumentException();
                                          }

                                          return attr;
                                      }
            );
        }
        catch (UncheckedExecutionException e) // thrown if the attribute doesn't exist, so cache thinks we're trying to
                                              // put null
        {
            // Every IllegalArgumentException from the loader ends here as null, not only a missing
            // attribute. That includes a null item type or attribute name, an invalid type, and a
            // target lookup without a system name. Any other unchecked failure is rethrown.
            if (!(e.getCause() instanceof IllegalArgumentException))
            {
                throw e;
            }
            return null;
        }
        catch (ExecutionException e)
        {
            // Guava reports checked exceptions from the loader this way. The loader here throws
            // none itself.
            throw new IllegalStateException("Error populating data item attribute cache", e);
        }
    }

    private DataItemAttribute getDataItemAttributeInternal(final String itemType, final String attributeName,
                    final String targetSystemName)
    {
        // Spring's Assert throws IllegalArgumentException, so these checks end up as a null result
        // from getDataItemAttribute, not as an error.
        Assert.notNull(itemType, "item type can't be null");
        Assert.notNull(attributeName, "attribute name can't be null");

        final Class<? extends BaseDataItem> baseClass = getBaseDataItem(itemType);
        if (baseClass == null)
        {
            // Unknown type codes end the same way: getDataItemAttribute returns null.
            throw new IllegalArgumentException(itemType + " is not a valid type");
        }

        return getBusinessObjectDataItemAttributeInternal(baseClass, itemType, attributeName, targetSystemName);
    }

    private DataItemAttribute getBusinessObjectDataItemAttributeInternal(final Class<? extends BaseDataItem> baseClass,
                    final String type, final String attributeName, final String targetSystemName)
    {
        // Uses isAssignableFrom, while getBaseDataItem returns one of the three classes exactly.
        // For those classes the result equals a direct comparison.
        if (RawItem.class.isAssignableFrom(baseClass))
        {
            // Raw attributes come from static definitions. An absent Optional falls through to the
            // final null.
            final Optional<DataItemAttribute> rawAttribute = RawItem.getAttributeDefinition(type, attributeName);
            if (rawAttribute.isPresent())
            {
                return rawAttribute.get();
            }
        }
        else if (CanonicalItem.class.isAssignableFrom(baseClass))
        {
            // Canonical definitions do not depend on a target system, so null is passed.
            final AttributeDefinition canonicalAttributeModelDefinition = getAttributeDefinition(baseClass, type,
                                                                                                 attributeName, null);
            if (canonicalAttributeModelDefinition != null)
            {
                return getCanonicalDataItemAttribute(type, canonicalAttributeModelDefinition);
            }
        }
        else if (TargetItem.class.isAssignableFrom(baseClass))
        {
            // Passes the caller's target system, which getAttributeDefinition requires to be
            // non-null.
            final AttributeDefinition targetAttributeDefinition = getAttributeDefinition(baseClass, type, attributeName,
                                                                                         targetSystemName);
            if (targetAttributeDefinition != null)
            {
                return getTargetDataItemAttribute(type, targetAttributeDefinition);
            }
        }

        // Null means no definition was found. The cache loader turns it into
        // IllegalArgumentException.
        return null;

    }

    /**
     * Builds a canonical attribute with String as its value type, copying the localizable, secured
     * and collection flags and the attribute name from the definition.
     */
    public DataItemAttribute getCanonicalDataItemAttribute(final String type, final AttributeDefinition modelDefinition)
    {
        return new BaseDataItemAttribute(modelDefinition.isLocalizable(), String.class,
                        modelDefinition.getAttributeName(), modelDefinition.isSecured(), type,
                        modelDefinition.isCollection());
    }

    /**
     * Casts the definition to TargetAttributeDefinition to read its export code and expression
     * flag. Callers pass definitions from the target repository, and any other kind would fail
     * with ClassCastException.
     */
    public DataItemAttribute getTargetDataItemAttribute(final String type, final AttributeDefinition attrDefinition)
    {
        return new BaseTargetDataItemAttribute(attrDefinition.getAttributeName(), type, String.class,
                        attrDefinition.isSecured(), attrDefinition.isCollection(), attrDefinition.isLocalizable(),
                        ((TargetAttributeDefinition)attrDefinition).getExportCode(),
                        ((TargetAttributeDefinition)attrDefinition).isExportCodeExpression());
    }

    public DataItemAttribute getDataItemAttribute(final String attributeName, final TargetItemMetadata targetItemMetadata)
    {
        // Throws IllegalArgumentException for null metadata. The metadata's target system must
        // also be set, or reading its name fails.
        Preconditions.checkArgument(targetItemMetadata != null, "TargetItemMetadata argument cannot be null");
        return getDataItemAttribute(targetItemMetadata.getItemType(), attributeName,
                                    targetItemMetadata.getTargetSystem().getTargetSystemName());
    }

    /**
     * {@inheritDoc}
     */
    public DataItemAttribute getDataItemAttribute(final String itemType, final String attributeName)
    {
        // Behaves as a lookup with no target system. A target type therefore always gives null
        // through this overload.
        return getDataItemAttribute(itemType, attributeName, null);
    }


    /**
     * {@inheritDoc}
     */
    @Deprecated
    public List<? extends BaseDataItem> findDataItems(final DataHubPool pool, final String typeCode,
                    final DataItemFilter dataItemFilter)
    {
        // checkArgument throws IllegalArgumentException when the pool or type code is null.
        Preconditions.checkArgument(pool != null);
        Preconditions.checkArgument(typeCode != null);
        Preconditions.checkNotNull(dataItemFilter != null);

        final Class<? extends BaseDataItem> baseClass = getBaseDataItem(typeCode);

        // Unknown codes are rejected here, so the branches below only see the raw, canonical and
        // target classes.
        if (baseClass == null)
        {
            throw new IllegalArgumentException("Type specified was not found " + typeCode);
        }

        if (RawItem.class == baseClass)
        {
            // Returns only the content of the first page, at most maxPoolItemsPageSize items. The
            // filter must be a RawItemFilter, or the cast fails.
            return rawItemRepository
                            .findRawItemsInPool(typeCode, pool,
                                                DefaultDataHubPageRequest.firstPage(maxPoolItemsPageSize),
                                                (RawItemFilter)dataItemFilter).getContent();
        }
        else if (CanonicalItem.class == baseClass)
        {
            // Page 0 with the same size, so the result matches the raw branch in limit. The filter
            // must be a CanonicalItemFilter.
            return canonicalItemRepository
                            .findInPool(typeCode, pool,
                                        new DefaultDataHubPageRequest(0, maxPoolItemsPageSize),
                                        (CanonicalItemFilter)dataItemFilter)
                            .getContent();
        }
        else
        {
            // Target types reach this point, because this search covers only raw and canonical
            // items.
            throw new IllegalArgumentException("Type specified was not a subtype of RawItem or CanonicalItem");
        }
    }

    @Override
    public List<? extends BaseDataItem> findDataItems(final DataHubPool pool, final String typeCode, final String[] statuses)
    {
        // A raw type gets a RawItemFilter, and every other code gets a CanonicalItemFilter. Each
        // status string must match an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        final DataItemFilter filter = RawItem.isValidType(typeCode)
                        ? RawItemFilter.filter().withStatuses(Arrays.stream(statuses).map(RawItemStatusType::valueOf)
                                        .toArray(RawItemStatusType[]::new)).build()
                        : CanonicalItemFilter.filter().withStatuses(Arrays.stream(statuses).map(CompositionStatusType::valueOf)
                                        .toArray(CompositionStatusType[]::new)).build();
        // Delegates to the deprecated list search, so the result is limited to the first page of
        // maxPoolItemsPageSize items and target types are rejected.
        return findDataItems(pool, typeCode, filter);
    }

    @Override
    public DataHubPage<? extends BaseDataItem> findDataItems(final DataHubPool pool, final String typeCode,
                                                             final DataHubPageable pageRequest,
                                                             final DataItemFilter dataItemFilter)
    {
        // Each null argument is rejected with IllegalArgumentException before the type is sorted.
        Preconditions.checkArgument(pool != null);
        Preconditions.checkArgument(typeCode != null);
        Preconditions.checkArgument(pageRequest != null);
        Preconditions.checkArgument(dataItemFilter != null);

        final Class<? extends BaseDataItem> baseClass = getBaseDataItem(typeCode);

        if (baseClass == null)
        {
            throw new IllegalArgumentException("Type specified was not found " + typeCode);
        }

        if (RawItem.class == baseClass)
        {
            // Raw searches do not support key fields, so a filter carrying any is rejected and not
            // ignored.
            if (!dataItemFilter.getKeyFields().isEmpty())
            {
                throw new IllegalArgumentException("Searching raw items by type " + typeCode + " with key fields is not supported");
            }

            // The caller's page request and filter are passed through, and the filter must be a
            // RawItemFilter.
            return rawItemRepository.findRawItemsInPool(typeCode, pool, pageRequest, (RawItemFilter)dataItemFilter);
        }
        else if (CanonicalItem.class == baseClass)
        {
            // Key-field names are validated only when some are given. An empty map skips the
            // validation but still goes into the key calculation below.
            if (!dataItemFilter.getKeyFields().isEmpty() &&
                    !integrationKeyGenerator.validateKeyFields(typeCode, dataItemFilter.getKeyFields().keySet()))
            {
                throw new IllegalArgumentException("Integration key contains invalid entries");
            }

            final String integrationKey = integrationKeyGenerator.calculateIntegrationKey(typeCode, dataItemFilter.getKeyFields());
            // A new filter is built, so only the statuses and the computed integration key carry
            // over from the caller's filter. The statuses must be CompositionStatusType values, or
            // the array cast fails.
            final CanonicalItemFilter canonicalItemFilter = CanonicalItemFilter.filter()
                            .withStatuses((CompositionStatusType[])dataItemFilter.getStatuses())
                            .withIntegrationKey(integrationKey).build();

            return canonicalItemRepository.findInPool(typeCode, pool, pageRequest, canonicalItemFilter);
        }
        else
        {
            throw new IllegalArgumentException("Type specified was not a subtype of RawItem or CanonicalItem");
        }
    }

    @Required
    public void setRawItemRepository(final RawItemRepository rawItemRepository)
    {
        this.rawItemRepository = rawItemRepository;
    }

    @Required
    public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository)
    {
        this.canonicalItemRepository = canonicalItemRepository;
    }

    @Required
    public void setCanonicalAttributeModelDefinitionRepository(
                    final CanonicalAttributeModelDefinitionRepository canonicalAttributeModelDefinitionRepository)
    {
        this.canonicalAttributeModelDefinitionRepository = canonicalAttributeModelDefinitionRepository;
    }

    @Required
    public void setTargetAttributeDefinitionRepository(
                    final TargetAttributeDefinitionRepository targetAttributeDefinitionRepository)
    {
        this.targetAttributeDefinitionRepository = targetAttributeDefinitionRepository;
    }

    @Required
    public void setIntegrationKeyGenerator(final IntegrationKeyGenerator integrationKeyGenerator)
    {
        this.integrationKeyGenerator = integrationKeyGenerator;
    }

    // Cache and page size setters
    @Required
    public void setAttributeCacheSize(final int attributeCacheSize)
    {
        this.attributeCacheSize = attributeCacheSize;
    }

    @Required
    public void setAttributeListCacheSize(final int attributeListCacheSize)
    {
        this.attributeListCacheSize = attributeListCacheSize;
    }

    @Required
    public void setModelDefinitionCacheSize(final int modelDefinitionCacheSize)
    {
        this.modelDefinitionCacheSize = modelDefinitionCacheSize;
    }

    @Required
    public void setRawAttributeCacheSize(final int rawAttributeCacheSize)
    {
        this.rawAttributeCacheSize = rawAttributeCacheSize;
    }

    /**
     * Applies only to the deprecated list search.
     */
    @Required
    public void setMaxPoolItemsPageSize(final int maxPoolItemsPageSize)
    {
        this.maxPoolItemsPageSize = maxPoolItemsPageSize;
    }

    // Private class that acts as the Cache Key for the DataItemAttribute Cache
    private static class DataItemAttributeCacheKey
    {
        /**
         * The fields are final and set only in the constructor, so a key's hash never changes
         * while it sits in a cache.
         */
        private final String itemType;
        private final String attributeName;

        // Specified for targets only, null otherwise
        private final String targetSystemName;

        /**
         * A null attribute name marks a key for a whole-type attribute list, not a single
         * attribute.
         */
        private DataItemAttributeCacheKey(final String itemType, final String attributeName, final String targetSystemName)
        {
            this.itemType = itemType;
            this.attributeName = attributeName;
            this.targetSystemName = targetSystemName;
        }

        /**
         * Two keys are equal only when all three fields match, with null matching only null. For
         * example, ("A", null, null) equals another ("A", null, null) but not ("A", null, "sys").
         */
        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
            {
                return true;
            }
            // The getClass comparison means only keys of this exact class can be equal.
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            DataItemAttributeCacheKey that = (DataItemAttributeCacheKey)o;

            if (attributeName != null ?
                            !attributeName.equals(that.attributeName) :
                            that.attributeName != null)
            {
                return false;
            }
            if (itemType != null ?
                            !itemType.equals(that.itemType) :
                            that.itemType != null)
            {
                return false;
            }
            if (targetSystemName != null ?
                            !targetSystemName.equals(that.targetSystemName) :
                            that.targetSystemName != null)
            {
                return false;
            }

            return true;
        }


        /**
         * Combines the three field hashes with multiplier 31, and a null field counts as 0. For
         * ("A", null, null) the result is 65 × 31 × 31 = 62465, because "A".hashCode() is 65.
         */
        @Override
        public int hashCode()
        {
            int result = itemType != null ?
                            itemType.hashCode() :
                            0;
            result = 31 * result + (attributeName != null ?
                            attributeName.hashCode() :
                            0);
            result = 31 * result + (targetSystemName != null ?
                            targetSystemName.hashCode() :
                            0);
            return result;
        }
    }
}
