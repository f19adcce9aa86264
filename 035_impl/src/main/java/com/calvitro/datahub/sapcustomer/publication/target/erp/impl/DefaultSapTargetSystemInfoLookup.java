package com.calvitro.datahub.sapcustomer.publication.target.erp.impl;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Looks up attributes of the default SAP logical system.
 */
public class DefaultSapTargetSystemInfoLookup
{
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSapTargetSystemInfoLookup.class);

    /**
     * hardcode page request with page size 10
     */
    private static final DefaultDataHubIdBasedPageRequest PAGE_OF_10 = new DefaultDataHubIdBasedPageRequest(10, 0L);

    /**
     * the feed service to use
     */
    private DataHubFeedService feedService;

    /**
     * Canonical item service to use
     */
    private CanonicalItemService canonicalItemService;

    /**
     * get one of the attributes for which the default logical system has been marked as true
     *
     * @param requiredAttribute the required attribute
     * @return String the value of the attribute
     */
    public String getAttributeValue(final String requiredAttribute)
    {
        final CanonicalItem logicalSystemItem = readDefaultLogicalSystem();
        if (logicalSystemItem != null)
        {
            // The attribute is cast to String, so it must hold a String value.
            return (String) logicalSystemItem.getField(requiredAttribute);
        }
        else
        {
            LOGGER.error("The {} cannot be found. There is no Default SAP Logical Systems where the flag [defaultLogicalSystem] is set to be true!",
                    requiredAttribute);
            // An empty string, not null, signals that no default logical system exists; the error
            // is logged on every call.
            return "";
        }
    }

    /**
     * Read default logical system
     *
     * @return Canonical item representing the default logical system
     */
    protected CanonicalItem readDefaultLogicalSystem()
    {
        final DataHubPool pool = this.feedService.findPoolByName("SAPCONFIGURATION_POOL");
        // Only the first page of ten successfully composed SAPLogicalSystem items is scanned, so a
        // default flagged on an eleventh item is never found. The flag matches "true" in any
        // letter case, and when several items are flagged the first in page order wins.
        return this.canonicalItemService
                .findCanonicalItems(pool, "SAPLogicalSystem", PAGE_OF_10,
                        new CompositionStatusType[]{CompositionStatusType.SUCCESS})
                .getContent()
                .stream()
                .filter(item -> "true".equalsIgnoreCase((String) item.getField("defaultLogicalSystem")))
                .findFirst()
                .orElse(null);
    }


    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
    {
        this.canonicalItemService = canonicalItemService;
    }

    @Required
    public void setFeedService(DataHubFeedService feedService)
    {
        this.feedService = feedService;
    }

}
