package com.calvitro.datahub.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.item.ItemBusinessModelToDataConverter;
import com.calvitro.datahub.conversion.metadata.CanonicalTransformationModelToDataConverter;
import com.calvitro.datahub.conversion.publication.TargetSystemPublicationModelToDataConverter;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.dto.item.ItemAttributeData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Utility with methods to convert item model and item data objects to pretty printed JSON format.
 * <p>
 * Methods from this class can be used to not-so-verbose logging of items and progress monitoring during the import.
 * </p>
 */
public class ItemLoggingUtils {


    public static final String ITEM_TYPE = "itemType";
    /**
     * These beans are looked up once, during static initialisation. The application context must
     * therefore be ready before this class is first used.
     */
    private static final ItemBusinessModelToDataConverter itemBusinessModelToDataConverter =
            (ItemBusinessModelToDataConverter) ApplicationContextUtils.getApplicationContext().getBean(
                    "itemBusinessModelToDataConverterForTracing");
    private static final TargetSystemPublicationModelToDataConverter targetSystemPublicationModelToDataConverter =
            (TargetSystemPublicationModelToDataConverter) ApplicationContextUtils.getApplicationContext().
                    getBean("targetSystemPublicationModelToDataConverter");
    private static final CanonicalTransformationModelToDataConverter canonicalTransformationDataToModelConverter =
            (CanonicalTransformationModelToDataConverter) ApplicationContextUtils.getApplicationContext().
                    getBean("canonicalTransformationModelToDataConverter");
    private static final Converters converters = (Converters) ApplicationContextUtils.getApplicationContext().
            getBean("converters");


    /**
     * Shared by all calls. Jackson's ObjectMapper can serialize concurrently once configured, and
     * it is never reconfigured here.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Converts the passed item model to pretty printed JSON representation showing type and attributes of the item:
     * <pre>
     * {
     *   "SaleStatus" : {
     *     "code" : "00001",
     *     "name" : {
     *       "en" : "The status 1"
     *     }
     *   }
     * }
     * </pre>
     *
     * @param item item model
     * @param <T>  item model extending BaseDataItem
     * @return item represented in JSON format
     */
    public static <T extends BaseDataItem> String itemToString(final T item) {

        // The cast selects valueOf(Object), which returns the text "null". An uncast null would
        // bind to valueOf(char[]) and throw.
        return (item == null) ? String.valueOf((String) null) : writeObjectAsJsonString(itemToMap(item));
    }

    /**
     * Converts the passed item models to pretty printed JSON representation showing type and attributes of each item:
     * <pre>
     * [
     *   {
     *     "SaleStatus" : {
     *       "code" : "00001",
     *       "name" : {
     *         "en" : "English status 1"
     *       }
     *     }
     *   },
     *   {
     *     "SaleStatus" : {
     *       "code" : "00002",
     *       "name" : {
     *         "en" : "English status 2",
     *         "de" : "German status 2"
     *       }
     *    }
     *   }
     * ]
     * </pre>
     *
     * @param items item models
     * @param <T>   item model extending BaseDataItem
     * @return list of items represented in JSON format
     */
    public static <T extends BaseDataItem> String itemsToString(final List<T> items) {

        // A null or empty list prints as an empty JSON array rather than "null".
        return writeObjectAsJsonString(itemsToMapList(items));
    }

    /**
     * Converts the passed pool composition group to pretty printed JSON representation where type, pool name, raw items
     * in the group, and canonical transformation definitions are all clearly marked:
     * <pre>
     * {
     * "Composition group" : {
     *    "Data pool" : "DHTestSaleStatus_0",
     *    "Raw items" : [ {
     *      "SaleStatus" : {
     *        "id" : "s.1",
     *        "countries" : [ {
     *          "isoCode" : "US",
     *          "name" : {
     *            "en" : "United States"
     *          }
     *         }, {
     *           "isoCode" : "CA",
     *           "name" : {
     *             "en" : "Canada"
     *           }
     *          } ],
     *           "customerStatus" : 10,
     *           "currencies" : [ "US", "CAD" ],
     *           "code" : "00001",
     *           "lastUpdate" : 1390059366950,
     *           "validFrom" : "2013-01-01",
     *           "validTo" : "2014-12-31",
     *           "name" : {
     *             "en" : "The status 1"
     *           }
     *         } } ],
     *         "Transformation definitions" : [ {
     *           "Product" : "uid"
     *        }, {
     *          "Product" : "code"
     *        }, {
     *          "Product" : "catalogVersion"
     *        } ]
     *      }
     *  }
     *  </pre>
     *
     * @param group pool composition group
     * @param <T>   raw item extending RawItem
     * @return composition group represented by attribute definitions and respective raw item in JSON format
     */
    public static <T extends RawItem> String compositionGroupToString(final CompositionGroup<T> group) {
        // A null group gives the text "null", the same as itemToString.
        return (group == null) ? String.valueOf((String) null) : writeObjectAsJsonString(compositionGroupToMap(group));
    }

    /**
     * Converts the passed list of pool composition group to pretty printed JSON representation.
     * <p/>
     * This method will produce pretty printed JSON representing a list of all composition groups in the passed list.
     * For more information about how composition group is represented in JSON check documentation for
     * {@link #compositionGroupToString(com.calvitro.datahub.model.CompositionGroup)} method.
     *
     * @param groups pool composition group
     * @param <T>    raw item extending RawItem
     * @return list of composition groups represented by attribute definitions and respective raw item in JSON format
     * @see #compositionGroupToString(com.calvitro.datahub.model.CompositionGroup)
     */
    public static <T extends RawItem> String compositionGroupsToString(final List<CompositionGroup<T>> groups) {
        // A null or empty list prints as an empty JSON array.
        return writeObjectAsJsonString(compositonGroupsToMapList(groups));
    }


    /**
     * Converts the passed attribute definition model to pretty printed JSON representation
     *
     * <pre>
     * {
     *   "Product" : "code"
     * }
     * </pre>
     *
     * @param attributeDefinition attribute definition describing target attribute
     * @return attribute definition represented in JSON format
     */
    public static String attributeDefinitionToString(final CanonicalAttributeDefinition attributeDefinition) {
        // attributeDefinition must not be null, since attributeToMap dereferences it without a
        // check.
        return writeObjectAsJsonString(attributeToMap(attributeDefinition));
    }


    /**
     * Converts the passed publication context to pretty printed JSON representation
     *
     * <pre>
     * {
     * "TargetSystemPublication" : {
     *   "targetSystemProperties" : {
     *     "data.hub.target.property" : true,
     *     "data.hub.target.property.2" : false
     *   },
     *   "uniqueIdAttributeName" : "unique.id",
     *   "modifiedTimeAttributeName" : "modified.time",
     *   "status" : "INITIALIZED",
     *   "targetSystemId" : "Sap",
     *   "poolExportEnabled" : true,
     *   "exportMode" : "FULL",
     *   "exportAudit" : true
     * },
     * "itemType" : "Country"
     * }
     * </pre>
     *
     * @param publicationContext publication context from data pool transitions
     * @return publication context represented in JSON format
     */
    public static String publicationContextToString(final TargetItemCreationContext publicationContext) {
        // A null context gives the text "null" instead of failing.
        return publicationContext != null ? writeObjectAsJsonString(targetItemCreationContextToMap(publicationContext))
                : String.valueOf((String) null);
    }

    private static Map<String, Object> targetItemCreationContextToMap(final TargetItemCreationContext publicationContext) {
        final TargetSystemPublicationData targetSystemPublicationData = targetSystemPublicationModelToDataConverter
                .convert(publicationContext.getTargetSystemPublication());
        final String targetItemType = publicationContext.getTargetItemTypeCode();

        // ImmutableMap.of rejects null values, so the converted publication and the target item
        // type code must both be non-null.
        return ImmutableMap.of("TargetSystemPublication", targetSystemPublicationData,
                ITEM_TYPE, targetItemType);
    }

    private static <T extends BaseDataItem> Map<String, Map<String, Object>> itemToMap(final T item) {
        final ItemData itemData = itemBusinessModelToDataConverter.convert(item);

        final Map<String, Map<String, Object>> itemMap = new HashMap<>();
        // The map has one entry keyed by item type, so the JSON shows the type as the outer key,
        // as in the itemToString example.
        itemMap.put(itemData.getType(), new HashMap<>());

        for (final ItemAttributeData attribute : itemData.getItemAttributeDataList()) {
            // Attributes with no values are left out rather than printed as empty collections.
            if (CollectionUtils.isNotEmpty(attribute.getAttributeValues())) {
                itemMap.get(itemData.getType()).put(attribute.getName(), attribute.getAttributeValues());
            }
        }

        return itemMap;
    }

    private static <T extends BaseDataItem> List<Map<String, Map<String, Object>>> itemsToMapList(final List<T> items) {
        final ArrayList<Map<String, Map<String, Object>>> itemMapList = new ArrayList<>();

        // Null and empty input both give an empty list.
        if (CollectionUtils.isNotEmpty(items)) {

            for (final T item : items) {
                itemMapList.add(itemToMap(item));
            }
        }

        return itemMapList;
    }


    private static <T extends RawItem> Map<String, Map<String, Object>> compositionGroupToMap(final CompositionGroup<T> group) {
        final Map<String, Map<String, Object>> compositionGroupMap = new HashMap<>();
        final String compositionGroupKey = "Composition group";

        // Backed by HashMaps, so key order in the JSON is not guaranteed to match the documented
        // example.
        compositionGroupMap.put(compositionGroupKey, new HashMap<>());
        compositionGroupMap.get(compositionGroupKey)
                .put("Data pool", ((group.getPool() != null) ? group.getPool().getPoolName() : null));
        compositionGroupMap.get(compositionGroupKey).put("Raw items", itemsToMapList(group.getItems()));
        compositionGroupMap.get(compositionGroupKey).put("Transformation definitions",
                converters.convertAll(group.getAttributes(), canonicalTransformationDataToModelConverter));

        return compositionGroupMap;
    }

    private static <T extends RawItem> List<Map<String, Map<String, Object>>> compositonGroupsToMapList(
            final List<CompositionGroup<T>> groups) {
        final ArrayList<Map<String, Map<String, Object>>> compositionGroupMapList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(groups)) {
            for (final CompositionGroup<T> group : groups) {
                compositionGroupMapList.add(compositionGroupToMap(group));
            }
        }

        return compositionGroupMapList;
    }

    private static Map<String, String> attributeToMap(final CanonicalAttributeDefinition attributeDefinition) {
        final HashMap<String, String> attrMap = new HashMap<>();
        // Maps the canonical item type to the attribute name, giving one-entry objects such as
        // {"Product" : "code"}.
        attrMap.put(
                attributeDefinition.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType(),
                attributeDefinition.getCanonicalAttributeModelDefinition().getAttributeName());
        return attrMap;
    }

    private static String writeObjectAsJsonString(final Object item) {
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(item);
        } catch (final IOException ex) {
            // A serialization failure returns null instead of throwing, so logging never aborts
            // the caller. Callers can receive null here.
            return null;
        }

    }

}
