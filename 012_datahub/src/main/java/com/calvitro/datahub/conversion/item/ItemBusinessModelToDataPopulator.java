/*
 * Flattens a data hub item model into an ItemData transfer object. populate copies the type, pool
 * name and id, then walks the item's bean properties through a BeanMap and afterwards the entries
 * of its schemaless field map, turning each into an ItemAttributeData. getAttributeValueData
 * reduces each value to a collection of strings or ids, split per locale for localized map values.
 * anonymizeSecuredAttributeValue masks password and secured scalar values as the last step. The
 * masking and converter collaborators come from required setters and must be set before populate
 * runs.
 */
package com.calvitro.datahub.conversion.item;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.conversion.publication.CanonicalItemPublicationStatusModelToDataConverter;
import com.calvitro.datahub.dto.item.AttributeValueData;
import com.calvitro.datahub.dto.item.IdAttributeName;
import com.calvitro.datahub.dto.item.ItemAttributeData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.LocalizedBaseDataItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanMap;
import org.springframework.beans.factory.annotation.Required;

/**
 * Returns the item data from the business model (BaseDataItem) of the item.
 *
 */
public class ItemBusinessModelToDataPopulator extends AbstractPopulator<BaseDataItem, ItemData> {
    private static final String PASSWORD = "password";

    private static final String COMPOSITION_ACTION_ATTR = "compositionAction";
    private static final String DATA_LOADING_ACTION_ATTR = "dataLoadingAction";
    private static final String TARGET_SYSTEM_PUBLICATION_ATTR = "targetSystemPublication";

    private static final String EXPORT_CODE_ATTR_MAP_ATTR = "exportCodeAttributeMap";
    private static final String RAW_ITEMS = "rawItems";
    private static final String CANONICAL_ITEMS = "canonicalItems";
    private static final String CANONICAL_ITEM_ATTR = "canonicalItem";
    private static final String PUBLICATION_STATUSES_ATTR = "publicationStatuses";

    /**
     * Bean property names skipped in the first pass; 'fields' is skipped there because its entries
     * are expanded one by one in the second loop of populate.
     */
    private static final Set<String> FIELDS_TO_IGNORE = new HashSet<String>() {
        {
            add("id");
            add("hybrisId");
            add("fields");
            add("class");
            add("dataPool");
            add("attributeDefinitions");
            add("typeAttributes");
            add("compositionStatusDetail");
            add("type");
            add("rawItemDelegate");
        }
    };

    /**
     * Skipped only when ignoreRelations is true; otherwise canonicalItems is reduced to a set of
     * ids like the other relations.
     */
    private static final Set<String> RELATIONS_TO_IGNORE = new HashSet<String>() {{
        add("canonicalItems");
    }};

    /**
     * Must be set before populate, because it is unboxed whenever an attribute has a definition.
     */
    private Boolean maskingMode;

    /**
     * Defaults to false, so relation attributes are emitted unless a caller opts out.
     */
    private Boolean ignoreRelations = Boolean.FALSE;

    /**
     * Replaces each masked scalar value; masked collections keep their own values.
     */
    private String maskingValue;

    private Converters converters;

    private CanonicalItemPublicationStatusModelToDataConverter itemPublicationStatusModelToDataConverter;

    @Override
    public void populate(final BaseDataItem source, final ItemData target)
            throws ConversionException, IllegalArgumentException {

        Preconditions.checkArgument(source != null);
        Preconditions.checkArgument(target != null);

        target.setType(source.getType());
        // The pool name is null when the item has no pool, rather than failing.
        target.setDataPool(source.getDataPool() != null ? source.getDataPool().getPoolName() : null);
        target.setId(source.getId());

        List<ItemAttributeData> dataList = new ArrayList<>();

        final BeanMap beanMap = createBeanMap(source);

        // Each bean property outside the ignore sets becomes one attribute, even when its value is
        // null or an empty collection; such attributes get an empty value list.
        for (final Object key : beanMap.keySet()) {
            if (!FIELDS_TO_IGNORE.contains(key) && !(ignoreRelations && RELATIONS_TO_IGNORE.contains(key))) {
                final List<AttributeValueData> attributeValueDataList = getAttributeValueData(source, key.toString(), beanMap.get(key));
                dataList.add(new ItemAttributeData(key.toString(), attributeValueDataList));
            }
        }

        // Schemaless field entries are added after the bean properties without filtering, so a
        // field named like a bean property appears twice in the list.
        for (final Map.Entry<String, Object> entry : source.getFields().entrySet()) {
            final List<AttributeValueData> attributeValueDataList = getAttributeValueData(source, entry.getKey(), entry.getValue());
            dataList.add(new ItemAttributeData(entry.getKey(), attributeValueDataList));
        }

        target.setItemAttributeDataList(dataList);
    }

    private BeanMap createBeanMap(final BaseDataItem source) {
        return new BeanMap(source);
    }

    private ArrayList<AttributeValueData> getAttributeValueData(final BaseDataItem source, final String attrName, final Object attrVal) {
        final ArrayList<AttributeValueData> attributeValueDataList = new ArrayList<>();

        // Localized map values produce one AttributeValueData per locale, tagged for example
        // 'de-DE' for Locale.GERMANY; exportCodeAttributeMap is excluded here so it falls through
        // and is stored as one string.
        if (source instanceof LocalizedBaseDataItem && attrVal instanceof Map && !attrName.equals(EXPORT_CODE_ATTR_MAP_ATTR)) {
            final Map<Locale, Object> map = (Map<Locale, Object>) attrVal;
            for (final Map.Entry<Locale, Object> entry : map.entrySet()) {
                final Locale locale = entry.getKey();
                final AttributeValueData attributeValueData = new AttributeValueData(locale.toLanguageTag(), Collections.unmodifiableCollection(Sets.newHashSet(anonymizeSecuredAttributeValue(entry.getValue(), attrName, source))));
                attributeValueDataList.add(attributeValueData);
            }
        } else {

            Object itemValue = attrVal;
            // An empty collection counts as absent, so the attribute ends up with an empty value
            // list instead of an empty value set.
            if (itemValue instanceof Collection && ((Collection) itemValue).isEmpty()) {
                itemValue = null;
            }

            if (itemValue != null) {
                // Enums become their string form before the name checks below.
                if (itemValue instanceof Enum) {
                    itemValue = itemValue.toString();
                }

                // Publication statuses are converted to data objects as a collection, so they stay
                // a collection in the final value instead of being stringified.
                if (attrName.equals(PUBLICATION_STATUSES_ATTR)) {
                    itemValue = converters.convertAll((Set) itemValue, itemPublicationStatusModelToDataConverter);

                } else if (attrName.equals(CANONICAL_ITEM_ATTR)) {
                    // Relations are replaced by their identifiers: a canonical item with id 42
                    // ends up as the single value '42'.
                    final CanonicalItem canonicalItem = (CanonicalItem) itemValue;
                    itemValue = canonicalItem.getId();

                } else if (attrName.equals(COMPOSITION_ACTION_ATTR)) {
                    itemValue = ((CompositionAction) itemValue).getActionId();

                } else if (attrName.equals(DATA_LOADING_ACTION_ATTR)) {
                    itemValue = ((DataLoadingAction) itemValue).getActionId();

                } else if (attrName.equals(TARGET_SYSTEM_PUBLICATION_ATTR)) {
                    itemValue = ((TargetSystemPublication) itemValue).getPublicationId();

                } else if (attrName.equals(IdAttributeName.rawItems.name())) {
                    // Sets of related items become sets of their ids, which later stay a
                    // collection rather than one string.
                    itemValue = ((Set) itemValue).stream().map(item -> ((RawItem) item).getId()).collect(Collectors.toSet());

                } else if (attrName.equals(CANONICAL_ITEMS)) {
                    itemValue = ((Set) itemValue).stream().map(item -> ((CanonicalItem) item).getId()).collect(Collectors.toSet());

                } else if(attrName.equals(RAW_ITEMS)) {
                    itemValue = ((Set) itemValue).stream().map(item -> ((RawItem) item).getId()).collect(Collectors.toSet());

                } else if (attrName.equals(EXPORT_CODE_ATTR_MAP_ATTR)) {
                    // The whole map is stored as a single string value.
                    itemValue = itemValue.toString();
                }

                // Masking runs after the id and string reductions, so a secured attribute is
                // masked in its final scalar form.
                itemValue = anonymizeSecuredAttributeValue(itemValue, attrName, source);
                // Non-localized values use an empty locale tag; scalars are wrapped in a
                // one-element set of their string form, collections in an unmodifiable view.
                final AttributeValueData attributeValueData = new AttributeValueData("",
                        itemValue instanceof Collection
                                ? Collections.unmodifiableCollection((Collection<?>) itemValue)
                                : Collections.unmodifiableCollection(Sets.newHashSet(itemValue.toString())));
                attributeValueDataList.add(attributeValueData);
            }
        }

        return attributeValueDataList;
    }

    /**
     * Anonymize the secured attribute value.
     *
     * @param itemValue
     * @param attrName
     * @param item
     * @return itemValue
     */
    private Object anonymizeSecuredAttributeValue(final Object itemValue, final String attrName, final BaseDataItem item) {
        // orNull turns a missing definition into null; such attributes are masked only when named
        // password.
        final DataItemAttribute attr = item.getAttributeDefinition(attrName).orNull();
        // The password name is masked regardless of maskingMode; other attributes need a
        // definition marked secured with maskingMode on. Collections are returned unmasked in both
        // cases.
        if (attrName.equals(PASSWORD) || (attr != null && maskingMode && attr.isSecured())) {
            if (!(itemValue instanceof Collection)) {
                return maskingValue;
            }
        }
        return itemValue;
    }

    @Required
    public void setMaskingMode(final Boolean maskingMode) {
        this.maskingMode = maskingMode;
    }

    @Required
    public void setMaskingValue(final String maskingValue) {
        this.maskingValue = maskingValue;
    }

    @Required
    public void setConverters(final Converters converters) {
        this.converters = converters;
    }

    @Required
    public void setItemPublicationStatusModelToDataConverter(final CanonicalItemPublicationStatusModelToDataConverter itemPublicationStatusModelToDataConverter) {
        this.itemPublicationStatusModelToDataConverter = itemPublicationStatusModelToDataConverter;
    }

    public Boolean getIgnoreRelations() {
        return ignoreRelations;
    }

    /**
     * Must not be null: populate unboxes it for every key that is not in FIELDS_TO_IGNORE.
     */
    public void setIgnoreRelations(final Boolean ignoreRelations) {
        this.ignoreRelations = ignoreRelations;
    }
}
