package com.calvitro.datahub.composition;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition rule that handles the localized attributes of an specific item. This handler will get the data belonging
 * to the <code>rawAttribute</code> and the ISO code belonging to the <code>rawAttributeISO</code>, to create a localized
 * attribute representing the canonical attribute <code>canonicalAttribute</code>.
 */
public class LocalizedCompositionHandler implements CompositionRuleHandler {
    /**
     * Shared by all instances. Each new handler takes the next number, 1000, 1001 and so on,
     * unless setOrder replaces it. The atomic increment keeps numbers unique across threads.
     */
    private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(1000);

    private int order = ORDER_PROVIDER.getAndIncrement();

    private String canonicalAttribute;

    private String canonicalTypeCode;

    private String rawAttribute;

    private String rawTypeCode;

    private String rawAttributeISO;

    /**
     * The DataItemService, used to obtain the raw item attributes.
     */
    protected DataItemService dataItemService;

    /**
     * Composes the localized attribute from the different raw item entries that have the same information but in different languages.
     *
     * @param ruleDefinition defines the mapping for the specified canonical item type
     * @param valueGroup     represents a group that is the source of raw items for the composition
     * @param instance       instance to be enriched by this method
     * @return the updated canonical instance
     */
    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition ruleDefinition, final
    CompositionGroup<? extends RawItem> valueGroup, final T instance) {
        for (final RawItem item : valueGroup.getItems()) {
            // Both raw handles are looked up again for every item.
            DataItemAttribute rawDataItemAttribute = dataItemService.getDataItemAttribute(rawTypeCode, rawAttribute);
            Object value = rawDataItemAttribute.getValue(item);

            rawDataItemAttribute = dataItemService.getDataItemAttribute(rawTypeCode, rawAttributeISO);
            String locale = (String) rawDataItemAttribute.getValue(item);

            // Items with no value or with a null or empty language are skipped. The value is
            // passed on as it is, without a cast.
            if (value != null && locale != null && !locale.isEmpty()) {
                final DataItemAttribute canonicalDataItemAttribute = dataItemService.getDataItemAttribute(canonicalTypeCode,
                        canonicalAttribute);
                // The value is stored per locale. Items repeating a language are written in group
                // order, so the last one is written last.
                canonicalDataItemAttribute.setValue(instance, value, new Locale(locale));
            }
        }

        return instance;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public boolean isApplicable(CanonicalAttributeDefinition cad) {
        // All @Required setters must have run, since the configured codes are compared directly.
        if (!rawTypeCode.equals(cad.getRawItemType())) {
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();

        // Both the attribute name and the canonical type code must match the configuration.
        return canonicalAttribute.equals(camd.getAttributeName()) &&
                canonicalTypeCode.equals(camd.getCanonicalItemMetadata().getItemType());
    }

    @Required
    public void setCanonicalAttribute(final String canonicalAttribute) {
        this.canonicalAttribute = canonicalAttribute;
    }

    @Required
    public void setCanonicalTypeCode(final String canonicalTypeCode) {
        this.canonicalTypeCode = canonicalTypeCode;
    }

    /**
     * Optional; overrides the number taken from the shared counter.
     */
    public void setOrder(final int order) {
        this.order = order;
    }

    @Required
    public void setRawAttribute(final String rawAttribute) {
        this.rawAttribute = rawAttribute;
    }

    @Required
    public void setDataItemService(final DataItemService dataItemService) {
        this.dataItemService = dataItemService;
    }

    @Required
    public void setRawAttributeISO(final String rawAttributeISO) {
        this.rawAttributeISO = rawAttributeISO;
    }

    @Required
    public void setRawTypeCode(final String rawTypeCode) {
        this.rawTypeCode = rawTypeCode;
    }


}
