/*
 * Holds the shared order value and the services that concrete grouping handlers use. They are
 * filled in through setters, and the @Required setters are the ones Spring's required check
 * expects to be called. Subclasses read the protected service fields directly.
 * getCanonicalItemType gives them a shortcut to the group's canonical item type.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.RawItemService;

import org.springframework.beans.factory.annotation.Required;

public abstract class GroupingHandlerBase implements GroupingHandler
{
    /**
     * Stays 0 unless setOrder is called.
     */
    private int order;
    protected CanonicalItemService canonicalItemService;
    protected RawItemService rawItemService;
    protected GroupingHandlerUtility groupingHandlerUtility;
    protected DataHubFeedService dataHubFeedService;

    @Required
    public void setDataHubFeedService(DataHubFeedService dataHubFeedService)
    {
        this.dataHubFeedService = dataHubFeedService;
    }

    @Override
    public int getOrder()
    {
        return order;
    }

    public void setOrder(final int order)
    {
        this.order = order;
    }

    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
    {
        this.canonicalItemService = canonicalItemService;
    }

    @Required
    public void setRawItemService(final RawItemService rawItemService)
    {
        this.rawItemService = rawItemService;
    }

    public void setGroupingHandlerUtility(GroupingHandlerUtility groupingHandlerUtility)
    {
        this.groupingHandlerUtility = groupingHandlerUtility;
    }

    protected <T extends RawItem> String getCanonicalItemType(final CompositionGroup<T> compositionGroup)
    {
        // Takes the type from the first attribute only; a group with no attributes makes get(0)
        // throw.
        return compositionGroup.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
                        .getItemType();
    }
}
