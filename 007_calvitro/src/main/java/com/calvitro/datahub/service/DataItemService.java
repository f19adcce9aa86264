package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TypeAttributeDefinitions;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * A set of convenience methods to provide additional information related to
 * data items.
 */
public interface DataItemService {

    /**
     * Looks up all attribute definitions for an item type.
     *
     * @param roleName an input role name.
     * @return a wrapper for all attribute definitions found for the given roleName.
     */
    public TypeAttributeDefinitions getItemTypeAttributes(String roleName);

    /**
     * Looks up attribute definitions for an item type.
     *
     * @param attribute a parent type composite role attribute
     * @param operation an operation type
     * @return a wrapper for all attribute definitions found.
     */
    public TypeAttributeDefinitions getItemTypeAttributes(String attribute, String operation);

    /**
     * Looks up a single data item attribute.
     *
     * @param role          an input role name;
     * @param attributeName an attribute name for which an attribute modification is requested.
     * @return attribute that matches input criteria, or null if none found.
     */
    public DataItemAttribute getDataItemAttribute(String role, String attributeName);

    /**
     * Looks up a single data item attribute for a role, where the attribute is identified by
     * target item metadata and not by an attribute name as in the other overloads.
     */
    public DataItemAttribute getDataItemAttribute(String role, TargetItemMetadata targetItemMetadata);

    /**
     * Looks up a single data item attribute for an operation.
     *
     * @param role          an input role name;
     * @param attributeName an attribute name for which an attribute modification is requested.
     * @param operation     an operation name.
     * @return attribute that matches input criteria, or null if none found.
     */
    public DataItemAttribute getDataItemAttribute(String role, String attributeName, String operation);

    /**
     * Finds data items based on the selection criteria.
     *
     * @param pool     the pool to which the requested data items belong
     * @param feedName the feed in which the data items were imported
     * @param paging   paging information for the request
     * @param filter   a filter to apply against the data item search
     * @return a page instance containing list of data items
     */
    public DataHubPage<? extends BaseDataItem> findDataItems(final DataHubPool pool, final String feedName, final DataHubPageable paging, final DataItemFilter filter);

    /**
     * Finds the first page of the raw or canonical items of a type in a pool having any of the given status codes.
     */
    public List<? extends BaseDataItem> findDataItems(final DataHubPool pool, final String typeCode, final String[] statuses);
}
