/*
 * Decides which RawCOND_A composition groups this handler applies to, and group then returns no
 * subgroups for them. Whether a group applies depends on its canonical item type and on whether a
 * CanonicalHybrisDiscount item exists for the first item's E1KOMG-KSCHL key. That lookup runs in
 * the configuration pool.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Collections;
import java.util.List;

public class ConditionGroupingHandler extends GroupingHandlerBase
{
    /**
     * Read once when the class loads; the system property overrides the default pool name.
     */
    protected static final String CONFIGURATION_POOL_NAME = System.getProperty("sapcoreconfiguration.pool",
                                                                               "SAPCONFIGURATION_POOL");

    public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
    {
        // Returns an empty list whatever the group holds.
        return Collections.emptyList();
    }

    @SuppressWarnings("checkstyle:ReturnCount")
    public <T extends RawItem> boolean isApplicable(CompositionGroup<T> cg)
    {
        // Only the first item's type is checked; an empty item list makes get(0) throw.
        if (!"RawCOND_A".equals(cg.getItems().get(0).getType()))
        {
            return false;
        }

        String type = cg.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType();
        if (!"CanonicalPrice".equals(type) && !"CanonicalDiscount".equals(type))
        {
            return false;
        }

        final String key = (String) cg.getItems().get(0).getField("E1KOMG-KSCHL");
        // Uses the services injected through GroupingHandlerBase, so those must be set before this
        // runs.
        final DataHubPool pool = dataHubFeedService.findPoolByName(CONFIGURATION_POOL_NAME);

        boolean isDiscount = canonicalItemService.findLatestValidItem("CanonicalHybrisDiscount", key,
                                                                      pool) != null;

        // Applies to CanonicalPrice groups only when a discount item is found, and to
        // CanonicalDiscount groups only when none is.
        return ("CanonicalPrice".equals(type) && isDiscount)
                        || ("CanonicalDiscount".equals(type) && !isDiscount);
    }
}
