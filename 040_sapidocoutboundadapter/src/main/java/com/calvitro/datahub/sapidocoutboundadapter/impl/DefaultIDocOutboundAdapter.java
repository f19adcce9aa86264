package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.sapidocoutboundadapter.IDocBuilder;
import com.calvitro.datahub.sapidocoutboundadapter.IDocClassParser;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSenderService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSendingResult;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.sapidocoutboundadapter.IllegalTargetItemDefinition;
import com.calvitro.datahub.service.PublicationActionService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Default implementation for SAP_IDOC outbound adapter. Knows how to link the flat {@link TargetItem}s of the data hub
 * with the nested SAP IDOC objects structure.
 */
public class DefaultIDocOutboundAdapter implements AdapterService {

    // Determine all target items of a publication in a single query
    protected static final DataHubIdBasedPageable ALL = new DefaultDataHubIdBasedPageRequest(Integer.MAX_VALUE, 0L);

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocOutboundAdapter.class);

    /**
     * String.split takes a regex, where a bare $ is the end anchor, so it is escaped.
     */
    protected static final String PATH_DELIMITER_REGEX = "\\$";

    protected static final DateTimeFormatter ABAP_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    protected static final DateTimeFormatter ABAP_TIME_FORMATTER = DateTimeFormatter.ofPattern("HHmmss");

    protected IDocBuilder iDocBuilder;

    protected IDocClassParser iDocClassParser;

    /**
     * Keyed by IDoc type and segment name. It is filled lazily and shared across publications.
     */
    protected final Map<SegmentMetaDataKey, IDocSegmentMetaData> idocSegmentMetaDatas = new ConcurrentHashMap<>();

    protected IDocSenderService iDocSender;

    protected IDocTargetSystemLookupService idocTargetSystemLookup;

    /**
     * Keyed by IDoc type, which is the item type up to its first $.
     */
    protected final Map<String, IDocTypeMetaData> idocTypeMetaDatas = new ConcurrentHashMap<>();

    protected PublicationActionService publicationActionService;

    protected PlatformTransactionManager transactionManager;

    /**
     * Add all the {@link TargetItem}s to the {@link IDocWithTargetItems}s to send.
     *
     * @param pub
     *            the matching {@link TargetSystemPublication}
     * @return a map of {@link IDocWithTargetItems} to send, with their business keys.
     * @throws ReflectiveOperationException in case the {@link TargetItem}s given in input don't match their meta-data
     */
    protected Map<IDocIdentifier, IDocWithTargetItems> addAllTargetItems(final TargetSystemPublication pub)
            throws ReflectiveOperationException {
        // The list is collected inside execute, so the queries, the canonical item access in peek
        // and the sort all run in one transaction. The resulting list is used after the
        // transaction ends. Sorting by type, canonical item id and id fixes the order in which
        // items reach the builder.
        final List<TargetItem> collect = new TransactionTemplate(transactionManager).execute(status ->
        // sort target items first by type so we find the IDoc and segment type faster
        // then by id of the canonical item and then by id
        pub.getTargetSystem().getTargetItemMetadata().stream().map(ItemMetadata::getItemType).sorted()
                // Make sure that all target items are loaded before the streaming terminates
                .map(type -> publicationActionService.findTargetItemsByPublication(pub.getPublicationId(), type, ALL)).flatMap(Collection::stream)
                .peek(TargetItem::getCanonicalItem)
                .sorted(Comparator.<TargetItem, String> comparing(BaseDataItem::getType).thenComparing(Comparator.comparing(TargetItem::getCanonicalItem,
                        Comparator.comparing(BaseDataItem::getId))).thenComparing(Comparator.comparing(BaseDataItem::getId)))
                .collect(Collectors.toList()));

        // A TreeMap iterates in the natural order of IDocIdentifier, and sendIDocs sends in that
        // iteration order, so IDocIdentifier must be comparable.
        final Map<IDocIdentifier, IDocWithTargetItems> iDocs = new TreeMap<>();
        final Set<TargetItemMetadata> targetItemMetadata = pub.getTargetSystem().getTargetItemMetadata();
        for (final TargetItem targetItem : collect) {
            final TargetItemContextInfo contextInfo = createContextInfoForTargetItem(targetItemMetadata, targetItem);
            iDocBuilder.addTargetItem(iDocs, contextInfo, targetItem);
        }
        return iDocs;
    }

    /**
     * Initialise a {@link List} of {@link SegmentInfo}s for the parent segments of the given {@link TargetItem}.
     *
     * @param targetItem
     *            target item to inspect
     * @param segmentMeta
     *            target item meta data contains the parent segments
     * @return the segment infos of all parent segments, ordered by parent/child relations
     */
    protected List<SegmentInfo> buildParentSegmentPath(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta) {
        return segmentMeta.getParentMetaData().stream()
                .map(parentMeta -> new SegmentInfo(buildSegmentKey(targetItem, parentMeta), parentMeta))
                .collect(Collectors.toList());
    }

    /**
     * Initialise a key of {@link SegmentKeyLine}s for the given {@link TargetItem}, for finding and updating the segment
     * that belong to this {@link TargetItem} in the IDoc structure.
     *
     * @param targetItem
     *            target item to inspect
     * @param segmentMeta
     *            target item meta data contains field mappings for the segment key
     * @return the list of values for the segment key, to compare
     */
    protected List<SegmentKeyLine> buildSegmentKey(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta) {
        final List<SegmentKeyLine> result = new ArrayList<>();
        for (final TargetAttributeFieldMapping mapping : segmentMeta.getSegmentKeyMappings()) {
            // Key attribute values must be Strings or the cast throws ClassCastException. A null
            // value is kept in the key line.
            final String value = (String) targetItem.getField(mapping.getTargetAttributeName());
            result.add(new SegmentKeyLine(mapping, value));
        }

        return result;
    }

    /**
     * Initialise a path of {@link SegmentInfo}s for the given {@link TargetItem}.
     *
     * @param targetItem
     *            target item to inspect
     * @param segmentMeta
     *            meta-data corresponding to the target item (see
     *            {@link DefaultIDocOutboundAdapter#determineIDocSegmentMetaData(Set, TargetItemMetadata, String)}
     * @return a list of path segments, ordered by parent/child relations
     */
    protected List<SegmentInfo> buildSegmentPath(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta) {
        final List<SegmentInfo> segmentPath = buildParentSegmentPath(targetItem, segmentMeta);

        segmentPath.add(new SegmentInfo(buildSegmentKey(targetItem, segmentMeta), segmentMeta)); // final child last
        return segmentPath;
    }

    protected String childTargetItemType(final String targetItemType, final String segmentName) {
        // With an empty type the segment name alone starts the path; otherwise it is appended
        // after $.
        return targetItemType.isEmpty() ? segmentName : targetItemType + '$' + segmentName;
    }

    protected IDocTypeMetaData createAndAddIDocTypeMetaData(final String exportCode, final String iDocType) {
        final String sortOrderString = extractHint(exportCode, "sendorder=");
        // A missing sendorder= hint means 0, and a non-numeric value throws NumberFormatException.
        final int sortOrder = sortOrderString.isEmpty() ? 0 : Integer.parseInt(sortOrderString);

        final IDocTypeMetaData iDocMeta = new IDocTypeMetaData();
        iDocMeta.setIdocType(iDocType);
        iDocMeta.setIdocClass(iDocClassParser.classForIdocType(iDocType));
        iDocMeta.setSendOrder(sortOrder);
        return iDocMeta;
    }

    /**
     * Create the context information about a {@link TargetItem} and its target system to help building the IDoc structure later.
     *
     * @param targetItemMetas
     *            used for determining the IDoc segment path
     * @param targetItem
     *            the target item to create the context information for
     * @return context information like IDoc keys, IDoc and IDoc segment meta data.
     */
    protected TargetItemContextInfo createContextInfoForTargetItem(final Set<TargetItemMetadata> targetItemMetas,
            final TargetItem targetItem) {

        final String targetItemType = targetItem.getType();
        final TargetItemMetadata targetItemMeta = lookupTargetItemMetadata(targetItemMetas, targetItemType);

        // The IDoc type must be known first, since segment meta data is cached per IDoc type.
        final IDocTypeMetaData iDocTypeMeta = determineIDocTypeMetadata(targetItemMeta);
        final IDocSegmentMetaData segmentMeta = determineIDocSegmentMetaData(targetItemMetas, targetItemMeta,
                iDocTypeMeta.getIdocType());

        final TargetItemContextInfo contextInfo = new TargetItemContextInfo();
        contextInfo.setIDocTypeMetadata(iDocTypeMeta);
        contextInfo.setSegmentPath(buildSegmentPath(targetItem, segmentMeta));

        // The IDoc key comes from the attribute named by the idockeyfield= hint of the segment's
        // item metadata, and it must be a non-null String.
        final String iDocKeyValue = (String) targetItem.getField(segmentMeta.getiDocKeyFieldAttributeName());
        if (iDocKeyValue == null) {
            throw new IllegalStateException("IDoc key in field " + segmentMeta.getiDocKeyFieldAttributeName() + "not set for target item " + targetItem);
        }
        contextInfo.setIdocKey(iDocKeyValue);
        return contextInfo;
    }

    /**
     * Create the segment meta data for an IDoc preparing the creation of an IDoc
     *
     * @param targetItemMetas
     *            target item meta data from the target system, not null
     * @param targetItemMeta
     *            the target item meta data for the segment
     * @return the segment meta data for the IDoc
     */
    protected IDocSegmentMetaData createIDocSegmentMetaData(final Set<TargetItemMetadata> targetItemMetas,
            final TargetItemMetadata targetItemMeta, final String iDocType) {

        final String itemType = targetItemMeta.getItemType();
        final String exportCode = targetItemMeta.getExportCode();
        final String segmentName = segmentNameForTargetItem(itemType, exportCode);
        final LinkedList<IDocSegmentMetaData> parentMetas = determineSegmentPath(targetItemMetas, targetItemMeta, iDocType);

        // The child's field is looked up in the class of the nearest parent. getLast cannot fail
        // here because the path always starts with the IDOC root.
        final FieldInfo fieldInfo = fieldInfoForChildSegment(parentMetas.getLast().getFieldInfo().getFieldClass(), segmentName);
        final String iDocKeyFieldName = extractHint(exportCode, "idockeyfield=");

        final IDocSegmentMetaData segmentMeta = new IDocSegmentMetaData();
        segmentMeta.setParentMetaData(parentMetas);
        segmentMeta.setFieldInfo(fieldInfo);
        segmentMeta.setiDocKeyFieldAttributeName(iDocKeyFieldName);

        // determine the mappings for the segment key
        final List<TargetAttributeFieldMapping> segmentKeyMappings = determineSegmentKeyMappings(fieldInfo.getFieldClass(),
                targetItemMeta);
        segmentMeta.setSegmentKeyMappings(segmentKeyMappings);
        // Repeated (0..n) segments are told apart only by their key values, so a collection
        // segment without keyfield=true attributes is rejected.
        if (fieldInfo.isCollection() && segmentKeyMappings.isEmpty()) {
            throw new IllegalTargetItemDefinition(
                    "Segment for target item " + itemType + " has cardinality 0..n but no segment key is defined");
        }

        // collect the field mappings of those target item attributes that exist in the segment class
        segmentMeta.setAttributeFieldMappings(determineAttributeFields(targetItemMeta, fieldInfo.getFieldClass()));
        return segmentMeta;
    }

    /**
     * Create {@link ErrorData} object to react upon publication errors of a particular {@link IDocWithTargetItems}
     *
     * @param iDoc
     *            IDoc and target items that were attempted to send when the error occurred.
     * @param result
     *            Error result reported by the receiving system
     * @return list of {@link ErrorData} objects representing the publication error
     */
    protected List<ErrorData> createPublicationErrorData(final IDocWithTargetItems iDoc, final IDocSendingResult result) {
        final String code = Integer.toString(result.getErrorCode());
        final String message = result.getErrorText();
        // There is one ErrorData per target item of the failed IDoc, all with the same code and
        // text. Several items of one canonical item give repeated ids.
        return iDoc.getTargetItems().stream()
                .map(TargetItem::getCanonicalItem)
                .map(BaseDataItem::getId)
                .map(id -> {
                    final ErrorData errorData = new ErrorData();
                    errorData.setCanonicalItemId(id);
                    errorData.setCode(code);
                    errorData.setMessage(message);
                    return errorData;
                })
                .collect(Collectors.toList());
    }

    protected List<TargetAttributeFieldMapping> determineAttributeFields(final TargetItemMetadata targetItemMeta,
            final Class<?> clazz) {
        final List<TargetAttributeFieldMapping> fieldMappings = new ArrayList<>();
        for (final TargetAttributeDefinition targetAttributeDefinition : targetItemMeta.getTargetAttributeDefinitions()) {
            final TargetAttributeFieldMapping fieldMapping = fieldMappingForAttributeName(clazz,
                    targetAttributeDefinition.getAttributeName());
            if (fieldMapping != null) {
                fieldMappings.add(fieldMapping);
            }
        }
        return fieldMappings;
    }

    /**
     * Determine the IDoc segment meta data for the given target item type.
     *
     * @param targetItemMetas
     *            target item meta data from the target system, not null
     * @param targetItemMeta
     *            the {@link TargetItemMetadata} for the given target item type
     * @return the corresponding segment meta data (either from cache, or newly created now)
     */
    protected IDocSegmentMetaData determineIDocSegmentMetaData(final Set<TargetItemMetadata> targetItemMetas,
            final TargetItemMetadata targetItemMeta,
            final String iDocType) {
        // Segment meta data is cached by IDoc type and the last $-separated part of the item type.
        // It is not cached by the full item type or by the segmentname= alias. Two item types of
        // one IDoc type that end in the same segment name therefore share whatever meta data was
        // built first. Creating it recurses through determineSegmentPath, so parent segments are
        // cached before their child.
        final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType,
                segmentNameForItemType(targetItemMeta.getItemType()));
        IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);
        if (segmentMeta == null) {
            segmentMeta = createIDocSegmentMetaData(targetItemMetas, targetItemMeta, iDocType);
            idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
        }
        return segmentMeta;
    }

    protected IDocTypeMetaData determineIDocTypeMetadata(final TargetItemMetadata targetItemMeta) {
        // Limit 2 splits only at the first $, so "FIDCCP02$E1FIKPF$E1BKPFF" yields "FIDCCP02". The
        // sendorder= hint is read only from the export code of the first item metadata seen for an
        // IDoc type. Later ones reuse the cached entry, and nothing in this class removes entries.
        final String iDocType = targetItemMeta.getItemType().split(PATH_DELIMITER_REGEX, 2)[0];
        IDocTypeMetaData iDocMeta = idocTypeMetaDatas.get(iDocType);
        if (iDocMeta == null) {
            iDocMeta = createAndAddIDocTypeMetaData(targetItemMeta.getExportCode(), iDocType);
            idocTypeMetaDatas.put(iDocType, iDocMeta);
        }
        return iDocMeta;
    }

    protected IDocSegmentMetaData determineMetaDataForIDocRootSegment(final Class<?> iDocClazz, final String iDocType) {
        // The root segment shares the cache with ordinary segments under the name IDOC. It has no
        // key and no parents.
        final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType, "IDOC");
        IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);
        if (segmentMeta == null) {
            segmentMeta = new IDocSegmentMetaData();
            segmentMeta.setSegmentKeyMappings(Collections.emptyList());
            segmentMeta.setFieldInfo(fieldInfoForChildSegment(iDocClazz, "IDOC"));
            idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
        }
        return segmentMeta;
    }

    /**
     * Find all fields that are part of the segment key.
     *
     * @param clazz
     *            class the search fields in
     * @param targetItemMeta
     *            all field names found in this target item meta data are validated against the field in the class
     * @return list of segment key fields together with their target attribute name
     */
    protected List<TargetAttributeFieldMapping> determineSegmentKeyMappings(final Class<?> clazz,
            final TargetItemMetadata targetItemMeta) {
        final List<TargetAttributeFieldMapping> segmentKeyFields = new ArrayList<>(2);
        for (final TargetAttributeDefinition definition : targetItemMeta.getTargetAttributeDefinitions()) {
            final String exportCode = definition.getExportCode();
            // This is a substring test, not a parsed hint: any export code containing this text
            // marks the attribute as key, and a null export code never does. A key attribute
            // missing from the segment class is an error, while ordinary attributes missing from
            // it are dropped in determineAttributeFields.
            if (exportCode != null && exportCode.contains("keyfield=true")) {
                final String attributeName = definition.getAttributeName();
                final TargetAttributeFieldMapping mapping = fieldMappingForAttributeName(clazz, attributeName);
                if (mapping == null) {
                    throw new IllegalTargetItemDefinition(
                            "Attribute " + attributeName + " is marked as a key field but not even part of the IDoc segment");
                }
                segmentKeyFields.add(mapping);
            }
        }

        return segmentKeyFields;
    }

    /**
     * Determines all segments that belong to the parent path of this particular target item type
     *
     * @param targetItemMetas
     *            target item meta data from the target system, not null
     * @param targetItemMeta
     *            the target item meta data for the target item
     * @param iDocType
     *            type of the IDoc
     * @return list of parent segment meta data for the given target item type
     */
    protected LinkedList<IDocSegmentMetaData> determineSegmentPath(final Set<TargetItemMetadata> targetItemMetas,
            final TargetItemMetadata targetItemMeta, final String iDocType) {
        final LinkedList<IDocSegmentMetaData> parentMetas = new LinkedList<>();
        Class<?> clazz = determineIDocTypeMetadata(targetItemMeta).getIdocClass();
        String targetItemType = iDocType;
        for (final String segmentName : parentPathWithIDocRootSegment(targetItemMeta.getItemType())) {
            final IDocSegmentMetaData segmentMeta;
            if ("IDOC".equals(segmentName)) {
                segmentMeta = determineMetaDataForIDocRootSegment(clazz, iDocType);
            } else {
                // Each parent's full item type is rebuilt from the IDoc type, e.g. "FIDCCP02",
                // then "FIDCCP02$E1FIKPF", then "FIDCCP02$E1FIKPF$E1BKPFF". Every such parent must
                // exist as target item metadata or the lookup throws.
                targetItemType = childTargetItemType(targetItemType, segmentName);
                segmentMeta = determineIDocSegmentMetaData(targetItemMetas,
                        lookupTargetItemMetadata(targetItemMetas, targetItemType), iDocType);
            }
            // The root entry resolves its field in the IDoc class; after that, each step's segment
            // class becomes the current class.
            clazz = segmentMeta.getFieldInfo().getFieldClass();
            parentMetas.add(segmentMeta);
        }

        return parentMetas;
    }

    /**
     * Determine the element type of a segment implemented as collection (0..n segments).
     *
     * @param clazz
     *            where to find the field for
     * @param field
     *            field of the collection
     * @return element class of the collection
     */
    protected Class<?> elementTypeOfCollection(final Class<?> clazz, final Field field) {
        try {
            final Method getter = clazz.getMethod(getterNameForFieldName(field));
            // The getter must be public and declare a parameterized return type. A raw return type
            // or a wildcard element type fails the cast and becomes IllegalTargetItemDefinition.
            final ParameterizedType pType = (ParameterizedType) getter.getGenericReturnType();
            return (Class<?>) pType.getActualTypeArguments()[0];
        } catch (final NoSuchMethodException | ClassCastException e) {
            throw new IllegalTargetItemDefinition("No getter found for field " + field + " in " + clazz, e);
        }
    }

    /**
     * Splits the attribute {@link String} returning the attribute value or empty string.
     *
     * @param allHints
     *            {@link String} containing hints separated by '|', not <code>null</code>
     * @param keyword
     *            keyword to focus on value string
     * @return the value found behind the given keyword
     */
    protected String extractHint(final String allHints, final String keyword) {
        // The keyword matches at its first occurrence anywhere in the text, so a keyword that is
        // also the tail of another hint name matches there too. Example:
        // "sendorder=20|idockeyfield=ID" with "sendorder=" gives "20", because the value runs to
        // the next '|' or to the end. The result is "" when the keyword is absent or its value is
        // empty. allHints must not be null.
        final int index = allHints.indexOf(keyword);
        if (index > -1) {
            final int beingIndex = index + keyword.length();
            final int endIndex = allHints.indexOf('|', beingIndex);
            return endIndex == -1 ? allHints.substring(beingIndex) : allHints.substring(beingIndex, endIndex);
        }
        return "";
    }

    /**
     * Initialise the field info for an IDoc segment.
     *
     * @param clazz
     *            where to find the field for
     * @param segmentName
     *            segment name (field name in the class)
     * @return the field info
     * @throws IllegalTargetItemDefinition
     *             in case no field was found
     */
    protected FieldInfo fieldInfoForChildSegment(final Class<?> clazz, final String segmentName) {
        final Field field = iDocClassParser.fieldForChildElement(clazz, segmentName);
        if (field == null) {
            throw new IllegalTargetItemDefinition("No IDoc segment found for name " + segmentName);
        }

        final Class<?> resultClass = field.getType();
        // A collection field stands for a 0..n segment. Child lookups and attribute mappings use
        // its element class, not the collection type.
        if (Collection.class.isAssignableFrom(resultClass)) {
            final Class<?> elementClass = elementTypeOfCollection(clazz, field);
            return new FieldInfo(elementClass, field, true);
        }

        return new FieldInfo(resultClass, field, false);
    }

    /**
     * Get the field mapping for an attribute name, prepared for faster IDoc segment builds.
     *
     * @param attributeName
     *            field name in the class
     * @param clazz
     *            where to find the field for
     * @return the field mapping, or <code>null</code> if the class has no such field
     */
    protected TargetAttributeFieldMapping fieldMappingForAttributeName(final Class<?> clazz, final String attributeName) {
        // Returns null instead of throwing, so each caller decides whether a missing field is an
        // error.
        return Optional.ofNullable(iDocClassParser.fieldForChildElement(clazz, attributeName))
                .map(TargetAttributeFieldMapping::new)
                .orElse(null);
    }

    @Override
    public String getTargetSystemType() {
        return "SAP_IDOC";
    }

    protected String getterNameForFieldName(final Field field) {
        final String name = field.getName();
        final StringBuilder sb = new StringBuilder(3 + name.length()).append("get").append(name);
        // Only the first letter is upper-cased, so field "e1bkpf" gives "getE1bkpf".
        sb.setCharAt(3, Character.toUpperCase(name.charAt(0)));
        return sb.toString();
    }

    /**
     * Find the meta data for a target item.
     *
     * @param targetItemMetas
     *            target item meta data for the target system
     * @param targetItemType
     *            type of the target item
     * @return corresponding meta data
     * @throws IllegalTargetItemDefinition
     *             in case no meta data exists
     */
    protected TargetItemMetadata lookupTargetItemMetadata(final Set<TargetItemMetadata> targetItemMetas,
            final String targetItemType) {
        for (final TargetItemMetadata metaData : targetItemMetas) {
            // Requires an exact, case-sensitive match on the full item type, and the first match
            // in set iteration order wins.
            if (metaData.getItemType().equals(targetItemType)) {
                return metaData;
            }
        }
        throw new IllegalTargetItemDefinition("TargetItem does not exist: " + targetItemType);
    }

    /**
     * Splits the {@link TargetItemMetadata}'s {@code itemType} into segments separated by {@code $}, replaces the
     * IDoc type by the root segment {@code IDOC} and drops the last segment.
     *
     * Here's an example for the item type {@code FIDCCP02$E1FIKPF$E1BKPFF$E1BKPF2}:
     * <ol>
     * <li>{@code IDOC}</li>
     * <li>{@code E1FIKPF}</li>
     * <li>{@code E1BKPFF}</li>
     * </ol>
     *
     * @param targetItemType
     *            {@link TargetItemMetadata} item type to split
     * @return the parent segment path of the {@code itemType}
     */
    protected String[] parentPathWithIDocRootSegment(final String targetItemType) {
        // An item type without $ splits into one element and gives a zero-length result, on which
        // index 0 throws ArrayIndexOutOfBoundsException. Every item type needs the IDoc type plus
        // at least one segment.
        final String[] segmentPath = targetItemType.split(PATH_DELIMITER_REGEX);
        final String[] resultPath = new String[segmentPath.length - 1];
        resultPath[0] = "IDOC";
        // Only the middle parts are copied. For four parts the result has length 3: index 0 is
        // IDOC and parts 1 and 2 fill indexes 1 and 2. With exactly two parts the copy length is 0
        // and the path is just IDOC.
        System.arraycopy(segmentPath, 1, resultPath, 1, resultPath.length - 1);
        return resultPath;
    }

    @Override
    public void publish(final TargetSystemPublication p, final String serverURL) throws PublicationException {
        try {
            final Map<IDocIdentifier, IDocWithTargetItems> iDocs = addAllTargetItems(p);
            // Control record defaults must be filled before sending. readHttpDestination reads
            // RCVPRN, which setIDOCFields sets to SAP000 when the builder left it null.
            iDocs.values().stream()
                    .map(IDocWithTargetItems::getiDoc)
                    .forEach(this::setIDOCFields);
            // This is the fallback destination for IDocs whose receiver has no target system of
            // its own.
            final IDocTargetSystem propertiesSystem = new DefaultIDocTargetSystem(p.getTargetSystem());
            final PublicationResult result = sendIDocs(iDocs, propertiesSystem);
            // This is reached even when some IDocs failed, and their errors travel in the result.
            // Exceptions from building or sending skip it.
            publicationActionService.completeTargetSystemPublication(p.getPublicationId(), result);
        } catch (final ReflectiveOperationException e) {
            // Reflection failures while building IDocs surface as an illegal target item
            // definition.
            throw new IllegalTargetItemDefinition("Target item could not be exported due to illegal fieldnames", e);
        }
    }

    /**
     * Read the target system for an IDoc receiver by name. If none can be found, we fall back to the default target system.
     *
     * @param idocEntry
     *            IDoc wrapper object, not null
     * @param fallBackIDocSystemn
     *            fall back IDoc target system
     * @return the receiving system
     */
    protected IDocTargetSystem readHttpDestination(final IDocWithTargetItems idocEntry,
            final IDocTargetSystem fallBackIDocSystemn) {
        try {
            final String receiverName = readReceiverName(idocEntry.getiDoc());
            return idocTargetSystemLookup.lookupIDocTargetSystem(receiverName);
        } catch (final IDocTargetSystemNotFoundException ex) {
            LOGGER.warn("Error reading HttpDestination, using fallBackHttpDestination instead.", ex);
            return fallBackIDocSystemn;
        }
    }

    /**
     * Reads the name of the IDoc receiver system via introspection.
     *
     * @param idocType
     *            IDoc object to read the receiver name from
     * @return the receiver name
     */
    protected String readReceiverName(final Object idocType) {
        try {
            final Object idoc = idocType.getClass()
                    .getMethod("getIDOC")
                    .invoke(idocType);
            final Object edidc40 = idoc.getClass()
                    .getMethod("getEDI_DC40")
                    .invoke(idoc);
            return (String) edidc40.getClass()
                    .getMethod("getRCVPRN")
                    .invoke(edidc40);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Error reading ReceiverName", e);
        }
    }

    /**
     * Gets the segment name for a target item type. This is usually equal to the text after the last {@code $}.
     *
     * @param itemType
     *            the target item type
     * @return the segment name
     */
    protected String segmentNameForItemType(final String itemType) {
        final int index = itemType.lastIndexOf('$');
        // "FIDCCP02$E1FIKPF$E1BKPFF" gives "E1BKPFF", and a type without $ is returned whole.
        return index == -1 ? itemType : itemType.substring(index + 1);
    }

    protected String segmentNameForTargetItem(final String itemType, final String exportCode) {
        final String segmentNameByAlias = extractHint(exportCode, "segmentname=");
        // A segmentname= alias overrides the name taken from the item type, but segment meta data
        // is still cached under the latter.
        return segmentNameByAlias.isEmpty() ? segmentNameForItemType(itemType) : segmentNameByAlias;
    }

    /**
     * Sends the IDocs prepared to send one by one.
     *
     * @param iDocs
     *            all IDoc to send
     * @param propertiesSystem
     *            IDoc target system containing the default connection parameters
     * @return the publication result containing the {@link ErrorData} of all IDocs that could not be sent
     */
    protected PublicationResult sendIDocs(final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
            final IDocTargetSystem propertiesSystem) throws PublicationException {
        LOGGER.debug("Sending {} IDocs to ERP", iDocs.size());
        final List<ErrorData> publicationErrors = new ArrayList<>();
        int failCount = 0;
        for (final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry : iDocs.entrySet()) {
            // The destination is chosen per IDoc from its receiver partner. Only
            // IDocTargetSystemNotFoundException falls back to the publication's target system;
            // other exceptions propagate.
            final IDocTargetSystem destination = readHttpDestination(entry.getValue(), propertiesSystem);
            final IDocSendingResult result = sendSingleIDoc(destination, entry);
            if (!result.isSuccess()) {
                publicationErrors.addAll(createPublicationErrorData(entry.getValue(), result));
                failCount++;
            }
        }
        final PublicationResult publicationResult = new PublicationResult();
        // The crash report is set only when every IDoc failed and there was at least one. An empty
        // publication or a partial failure gets no crash report, only error data.
        if (!iDocs.isEmpty() && failCount == iDocs.size()) {
            publicationResult.setCrashReport("No IDoc could be sent - receiving system down?");
        }
        publicationResult.setExportErrorDatas(publicationErrors);
        return publicationResult;
    }

    /**
     * Sends a single IDoc to the target system.
     *
     * @param httpDestination
     *            the target information for the IDoc receiving system
     * @param entry
     *            TargetItems and IDoc to send. Exactly one IDoc
     * @return the result of the IDoc receiver
     */
    protected IDocSendingResult sendSingleIDoc(final IDocTargetSystem httpDestination,
            final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry) {
        LOGGER.debug("Sending {}", entry.getKey());
        return iDocSender.sendIDoc(entry.getValue().getiDoc(), httpDestination);
    }

    @Required
    public void setiDocBuilder(final IDocBuilder iDocBuilder) {
        this.iDocBuilder = iDocBuilder;
    }

    @Required
    public void setiDocClassParser(final IDocClassParser parser) {
        this.iDocClassParser = parser;
    }

    /**
     * Set all necessary fields of the IDoc control record with reflection
     *
     * @param idocType
     *            the IDoc object
     */
    protected void setIDOCFields(final Object idocType) {
        // One timestamp serves both CREDAT and CRETIM, so date and time belong to the same
        // instant. It is formatted in the JVM's default zone, e.g. 14:05:09 becomes "140509".
        final LocalDateTime now = LocalDateTime.now();

        try {
            final Object idoc = idocType.getClass()
                    .getMethod("getIDOC")
                    .invoke(idocType);
            // BEGIN is always overwritten with "1", unlike the fields below, which keep values
            // already set.
            idoc.getClass()
                    .getMethod("setBEGIN", String.class)
                    .invoke(idoc, "1");
            final Object edidc40 = idoc.getClass()
                    .getMethod("getEDI_DC40")
                    .invoke(idoc);
            // This is checked only with assertions enabled; otherwise a null record fails in
            // setStringIfNull with NullPointerException.
            assert edidc40 != null : "EDI_DC40 must not be null, look for previous exception";
            setStringIfNull(edidc40, "getTABNAM", "setTABNAM", "EDI_DC40");
            setStringIfNull(edidc40, "getMANDT", "setMANDT", "000");
            // The number is drawn at random from 0 to 2147483646 and is not checked against other
            // IDocs.
            setStringIfNull(edidc40, "getDOCNUM", "setDOCNUM",
                    Integer.toString(ThreadLocalRandom.current()
                            .nextInt(Integer.MAX_VALUE)));
            setStringIfNull(edidc40, "getSTATUS", "setSTATUS", "03");
            setStringIfNull(edidc40, "getDIRECT", "setDIRECT", "1");
            setStringIfNull(edidc40, "getOUTMOD", "setOUTMOD", "2");
            // The IDoc type written to the control record is the simple name of the IDoc object's
            // class.
            setStringIfNull(edidc40, "getIDOCTYP", "setIDOCTYP", idocType.getClass()
                    .getSimpleName());
            setStringIfNull(edidc40, "getSNDPOR", "setSNDPOR", "XXX");
            setStringIfNull(edidc40, "getSNDPRT", "setSNDPRT", "LS");
            setStringIfNull(edidc40, "getSNDPRN", "setSNDPRN", "XXX");
            setStringIfNull(edidc40, "getRCVPOR", "setRCVPOR", "SAP000");
            setStringIfNull(edidc40, "getRCVPRT", "setRCVPRT", "LS");
            setStringIfNull(edidc40, "getRCVPRN", "setRCVPRN", "SAP000");
            setStringIfNull(edidc40, "getCREDAT", "setCREDAT", ABAP_DATE_FORMATTER.format(now));
            setStringIfNull(edidc40, "getCRETIM", "setCRETIM", ABAP_TIME_FORMATTER.format(now));
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void setStringIfNull(final Object o, final String getMethod, final String setMethod, final String value) {
        try {
            // An empty string counts as set; only null is replaced.
            if (o.getClass()
                    .getMethod(getMethod)
                    .invoke(o) == null) {
                o.getClass()
                        .getMethod(setMethod, String.class)
                        .invoke(o, value);
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Required
    public void setiDocSender(final IDocSenderService iDocSender) {
        this.iDocSender = iDocSender;
    }

    @Required
    public void setIdocTargetSystemLookup(final IDocTargetSystemLookupService service) {
        this.idocTargetSystemLookup = service;
    }

    @Override
    public void setPublicationActionService(final PublicationActionService service) {
        this.publicationActionService = service;
    }

    @Resource(name = "transactionManager")
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

}
