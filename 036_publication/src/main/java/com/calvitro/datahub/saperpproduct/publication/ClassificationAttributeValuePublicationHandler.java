/*
 * Splits each classification attribute value into one copy per category type of its attribute, and
 * only for the "ClassificationAttributeValue" target type. isApplicable gates the handler on that
 * type code. group then looks up the latest valid CanonicalAttribute by the item's attributeID and
 * returns one clone of the item per entry in the attribute's categoryType collection.
 * canonicalItemService must be injected before group runs.
 */
package com.calvitro.datahub.saperpproduct.publication;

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

public class ClassificationAttributeValuePublicationHandler extends ConfigurablePublicationGroupingHandler {

    private CanonicalItemService canonicalItemService;

    public ClassificationAttributeValuePublicationHandler() {
        setOrder(100);
    }

    @Override
    public <T extends CanonicalItem> List<T> group(final T imItem, final TargetItemCreationContext context) {
        // The lookup pool is taken from the publication action in the context, not from the item's
        // own data pool.
        final DataHubPool pool = context.getTargetSystemPublication().getPublicationAction().getPool();
        final String attributeId = (String) imItem.getField("attributeID");

        final CanonicalItem attribute = this.canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeId, pool);
        final Collection<?> categoryTypes = attribute == null ? null : (Collection<?>) attribute.getField("categoryType");

        // A missing attribute, or one without category types, yields no grouped items at all.
        if (categoryTypes == null || categoryTypes.isEmpty()) {
            return Collections.emptyList();
        }

        final List<T> list = new ArrayList<>(categoryTypes.size());

        // Each clone carries exactly one category type, so a categoryType of [A, B] produces two
        // clones: one with A and one with B.
        for (final Object o : categoryTypes) {
            final T clone = (T) CanonicalItem.copyOf(imItem);
            clone.setField("categoryType", o);
            list.add(clone);
        }

        return list;
    }

    @Override
    public <T extends CanonicalItem> boolean isApplicable(final T imItem, final TargetItemCreationContext context) {
        return "ClassificationAttributeValue".equals(context.getTargetItemTypeCode());
    }

    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }
}
