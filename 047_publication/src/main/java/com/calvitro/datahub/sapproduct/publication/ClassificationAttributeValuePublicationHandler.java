/*
 * Fans one source item out into several copies for the ClassificationAttributeValue target, one
 * copy per category type of the attribute the item points to. isApplicable restricts the handler
 * to that target type. group looks up the latest valid CanonicalAttribute named by the item's
 * attributeID and stamps each copy with one categoryType value. The CanonicalItemService must be
 * injected before group runs.
 */
package com.calvitro.datahub.sapproduct.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Classification Attribute Value Publication Handler creates a list of copies of the source item, that needs to be processed further in the exporter, one item for each category type of the item's CanonicalAttribute.
 */
public class ClassificationAttributeValuePublicationHandler extends ConfigurablePublicationGroupingHandler
{
    private CanonicalItemService canonicalItemService;

    public ClassificationAttributeValuePublicationHandler()
    {
        // Order value handed to the configurable grouping base class; the other handlers in this
        // package use the same value.
        setOrder(100);
    }

    @Override
    public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context)
    {
        // The pool comes from the publication action in the context, not from the item's own pool
        // as in the other handlers here.
        final DataHubPool pool = context.getTargetSystemPublication().getPublicationAction().getPool();
        final String attributeId = (String)item.getField("attributeID");
        final CanonicalItem attribute = canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeId, pool);
        final Collection<?> categoryTypes = attribute == null ? null : (Collection<?>)attribute.getField("categoryType");
        // A missing attribute, or one with no category types, yields an empty list, so the item
        // produces no copies at all.
        if(categoryTypes == null || categoryTypes.isEmpty())
        {
            return Collections.emptyList();
        }
        final List<T> list = new ArrayList<>(categoryTypes.size());
        // Example: category types [A, B] give two copies of the item, the first with categoryType
        // A and the second with B, in the collection's iteration order.
        for(final Object categoyType : categoryTypes)
        {
            final T clone = (T) CanonicalItem.copyOf(item);
            clone.setField("categoryType", categoyType);
            list.add(clone);
        }
        return list;
    }

    @Override
    public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context)
    {
        return "ClassificationAttributeValue".equals(context.getTargetItemTypeCode());
    }

    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
    {
        this.canonicalItemService = canonicalItemService;
    }
}
