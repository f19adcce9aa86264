package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping;

import java.util.List;

/**
 * An interface that defines Target Item services.
 */
public interface TargetItemService {

    /**
     * For a composite publication that has been split, decorates it with queued publication actions.
     *
     * @param compositePublication the publication to use
     * @param targetItemsGrouping the records to persist
     * @param poolWorkingSets the working sets used for canonical item queries
     * @throws com.calvitro.datahub.exceptions.HybrisRuntimeException when {@code targetItems} fail to persist to the database
     *             for any reason.
     */
    void createTargetItemsForPublication(CompositeTargetSystemPublication compositePublication,
                                         PublicationItemTypeGrouping targetItemsGrouping, List<PoolWorkingSet> poolWorkingSets);

    /**
     * Add the specified publication to previously created publication group, persists the publications and publishes a
     * publication creation event upon success.
     *
     * @param targetItems the publications to add, possibly empty.
     */
    void addToPublicationContext(List<TargetItem> targetItems);

    /**
     * Transforms canonical items into TargetItem instances.
     *
     * @param targetSystemPub publication context to use in target items
     * @param publicationItemTypeGrouping wrapper for a group of item type target and canonical item metadata used by
     *                                    a sub publication
     * @param canonicalItems canonical items to transform into target items
     * @return an unmodifiable list of transformed target items
     */
    List<TargetItem> createTargetItemsFromCanonicalItems(CompositeTargetSystemPublication targetSystemPub,
            PublicationItemTypeGrouping publicationItemTypeGrouping, List<CanonicalItem> canonicalItems);

    /**
     * Prepares canonical items for transformation into TargetItems.
     * <p>
     * Handles optional filtering of target item information.
     *
     * @param targetSystemPub context
     * @param itemMetadata for a given target item type
     * @param canonicalItems to prepare for transformation
     * @return list of canonical items
     */
    List<CanonicalItem> prepareItemsForPublication(CompositeTargetSystemPublication targetSystemPub,
            TargetItemMetadata itemMetadata, List<CanonicalItem> canonicalItems);

    /**
     * Provides access to target item metadata information.
     * @param canonicalItems the set of items to introspect.
     * @param targetSystem the target system for the items to be transformed to.
     * @return a list of target metadata information.
     */
    List<TargetItemMetadata> getTargetMetadataWithAttributes(List<CanonicalItem> canonicalItems, TargetSystem targetSystem);
}
