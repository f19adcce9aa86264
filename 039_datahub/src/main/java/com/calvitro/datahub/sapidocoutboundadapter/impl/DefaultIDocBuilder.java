package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocBuilder;
import com.calvitro.datahub.sapidocoutboundadapter.IDocControlHeaderValues;
import com.calvitro.datahub.sapidocoutboundadapter.KeyGenerator;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Default implementation of the IDoc builder which constructs an IDoc for a single target item changes.
 * It is expected that based on the <code>TargetItemContextInfo</code> elements necessary in an IDoc are created based on
 * the model meta data.
 * </p>
 * <p>
 * Please note that the elements in a segment are filled with the corresponding target item field with the same name. The
 * rules on including a particular segment are modeled via the <code>TargetItemContextInfo</code>.
 * </p>
 */
public class DefaultIDocBuilder implements IDocBuilder {

    /**
     * ABAP date fields take year, month and day as eight digits with no separators.
     */
    private static final DateTimeFormatter ABAP_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Time of day as six digits with no separators, e.g. 14:05:09 becomes 140509.
     */
    private static final DateTimeFormatter ABAP_TIME_FORMATTER = DateTimeFormatter.ofPattern("HHmmss");
    private IDocControlHeaderValues controlHeaderVal;
    private KeyGenerator numberSeriesGen;

    /**
     * Items with the same IDoc type, IDoc key and send order share one IDoc and one control
     * header. The item is registered before navigation, so it stays attached even if navigation
     * throws. Returns the last segment on the path.
     */
    @Override
    public Object addTargetItem(final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
            final TargetItemContextInfo context, final TargetItem item)
            throws ReflectiveOperationException {
        final IDocTypeMetaData iDocMeta = context.getIDocTypeMetadata();
        final IDocIdentifier iDocIdentifier = new IDocIdentifier(iDocMeta.getIdocType(), context.getIdocKey(),
                context.getIDocTypeMetadata().getSendOrder());
        final IDocWithTargetItems iDocWithTargetItems = readOrCreateIDocClass(iDocs, iDocMeta.getIdocClass(),
                iDocIdentifier);
        iDocWithTargetItems.addTargetItem(item);

        final Object segment = navigateToSegment(iDocWithTargetItems.getiDoc(), context);
        // An empty segment path makes this throw IndexOutOfBoundsException.
        final IDocSegmentMetaData segmentMeta = metaDataOfLastSegment(context.getSegmentPath());
        fillSegment(segment, item, segmentMeta.getAttributeFieldMappings());
        return segment;
    }

    /**
     * Create and fill in the control header from the IDoc type meta data and the control header values - this is only
     * called for the root segment/IDOC
     *
     * @param iDocRoot the iDoc root object to make new header in
     * @param iDocMeta the meta data of the IDoc type
     * @throws ReflectiveOperationException
     */
    protected void createAndFillControlHeader(final Object iDocRoot, final IDocTypeMetaData iDocMeta  )
            throws ReflectiveOperationException {

        // Read once so CREDAT and CRETIM describe the same instant. Two reads could fall either
        // side of midnight and give a date and time that never occurred together.
        final LocalDateTime now = LocalDateTime.now();

        // Create the EDI_DC40 object for the top level IDoc object
        final Object edidc40 = iDocRoot.getClass().getMethod("getEDI_DC40").getReturnType().newInstance();
        // The header is attached before it is filled. That works because the same instance is
        // filled afterwards. If a later setter throws, the root keeps a partly filled header.
        iDocRoot.getClass().getMethod("setEDI_DC40", edidc40.getClass()).invoke(iDocRoot, edidc40);

        edidc40.getClass().getMethod("setMANDT", String.class).invoke(edidc40, controlHeaderVal.getClient());
        edidc40.getClass().getMethod("setOUTMOD", String.class).invoke(edidc40, controlHeaderVal.getOutputMode());
        edidc40.getClass().getMethod("setSTATUS", String.class).invoke(edidc40, controlHeaderVal.getProcessingStatus());
        edidc40.getClass().getMethod("setIDOCTYP", String.class).invoke(edidc40, iDocMeta.getIdocType());
        edidc40.getClass().getMethod("setMESTYP", String.class).invoke(edidc40, iDocMeta.getMessageType());
        edidc40.getClass().getMethod("setSNDPRT", String.class).invoke(edidc40, controlHeaderVal.getSenderPartnerType());
        edidc40.getClass().getMethod("setSNDPOR", String.class).invoke(edidc40, controlHeaderVal.getSenderPort());
        edidc40.getClass().getMethod("setSNDPRN", String.class).invoke(edidc40,
                                                                        controlHeaderVal.getSenderPartnerName());
        edidc40.getClass().getMethod("setRCVPRT", String.class).invoke(edidc40,
                                                                        controlHeaderVal.getReceiverPartnerType());
        // One number is drawn per newly created IDoc root, since this method runs only then.
        edidc40.getClass().getMethod("setDOCNUM", String.class).invoke(edidc40, numberSeriesGen.generate());

        edidc40.getClass().getMethod("setCREDAT", String.class).invoke(edidc40, ABAP_DATE_FORMATTER.format(now));
        edidc40.getClass().getMethod("setCRETIM", String.class).invoke(edidc40, ABAP_TIME_FORMATTER.format(now));
    }

    /**
     * Create a segment instance and fill in the key fields if any
     *
     * @param segmentInfo information on the segment
     * @return the segment instance
     * @throws ReflectiveOperationException
     */
    protected Object createSegmentAndFillKey(final SegmentInfo segmentInfo) throws ReflectiveOperationException {
        final Object newSegment = segmentInfo.getMetaData().getFieldInfo().getFieldClass().newInstance();
        for (final SegmentKeyLine segmentKey : segmentInfo.getSegmentKey()) {
            // Key values are written straight into the fields without conversion, so each value
            // must be assignable to its field's type.
            segmentKey.getKeyField().getClassField().set(newSegment, segmentKey.getValue());
        }

        // Special case - the SEGMENT field is filled for each segment type (e.g. E1KNA1M) but not the
        // top level IDOC type - this is always 1 for hybris
        if (!newSegment.getClass().getName().endsWith("IDOC")) {
            // Every class whose name does not end in IDOC needs a public setSEGMENT(String),
            // otherwise NoSuchMethodException is thrown.
            newSegment.getClass().getMethod("setSEGMENT", String.class).invoke(newSegment, "1");
        }
        return newSegment;
    }

    /**
     * The filling procedure will copy the target item attributes given by the field mappings into the mapped fields.
     * Currently no special handling is done for special field types like date or time.
     *
     * @param segment
     * @param item
     * @param fieldMappings
     * @throws ReflectiveOperationException
     */
    protected void fillSegment(final Object segment, final TargetItem item,
            final List<TargetAttributeFieldMapping> fieldMappings) throws ReflectiveOperationException {
        for (final TargetAttributeFieldMapping fieldMapping : fieldMappings) {
            final Object property = item.getField(fieldMapping.getTargetAttributeName());
            // Null attributes are skipped, so the field keeps its earlier value, such as a key
            // value or one written by an earlier item. Non-null values must be assignable to the
            // field type, otherwise Field.set throws IllegalArgumentException.
            if (property != null) {
                fieldMapping.getClassField().set(segment, property);
            }
        }
    }

    /**
     * Retrieve the field from the given instance. The field is expected to be a single class or a list. In case of a
     * list which is not yet set, a new empty list is created and stored in the field. The data type of the list is
     * determined by reflection on the type. In case of an interface java.util.ArrayList is used. In case of a class this
     * class is instantiated by calling its default no-arg constructor.
     *
     * @param instance
     * @param field
     * @return the field value, with an initialized list in case of a collection.
     * @throws ReflectiveOperationException
     */
    protected Object get(final Object instance, final Field field) throws ReflectiveOperationException {
        Object result = field.get(instance);
        final Class<?> resultClass = field.getType();
        if (result == null) {
            // Only collection fields are created here. A null single-valued field is returned as
            // null so the caller can create the segment with its key.
            if (isCollection(resultClass)) {
                // An interface type gets an ArrayList. A concrete collection class needs a public
                // no-arg constructor.
                result = resultClass.isInterface() ? new ArrayList<>() : resultClass.newInstance();
                field.set(instance, result);
            }
        }
        return result;
    }

    /**
     * A string is not a collection. Just to be safe check if it is a String and reject such a class. ;-)
     *
     * @return <code>true</code> in case this at least implements <code>java.util.Collection<code> and
     * is not a string.
     */
    protected boolean isCollection(final Class<?> resultClass) {
        return String.class != resultClass && Collection.class.isAssignableFrom(resultClass);
    }

    /**
     * Check whether the given segment matches all lines of the segment key.
     *
     * @param segmentKey
     *                       the required key to be matched
     * @param segment
     *                       the segment to check
     * @return
     *         <code>true</code> in case the segment matches the segment key.
     */
    protected boolean isMatchingKey(final List<SegmentKeyLine> segmentKey, final Object segment)
            throws ReflectiveOperationException {
        for (final SegmentKeyLine keyEntry : segmentKey) {
            final Object fieldValue = keyEntry.getKeyField().getClassField().get(segment);
            // Key values must not be null. Types must match for equals to succeed: a String "1"
            // never matches an Integer 1. An empty key matches the first segment in the list.
            if (!keyEntry.getValue().equals(fieldValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lookup the segment with matching key in a list of segments. If no segment matches the key a new one is created.
     *
     * @param instances
     *                         list of segments with the same segment key
     * @param segmentInfo
     *                         the segment to be matched
     * @return the array element which matches the key or a newly created segment.
     */
    protected Object lookupMatchingSegment(final List<Object> instances,
            final SegmentInfo segmentInfo) throws ReflectiveOperationException {
        final List<SegmentKeyLine> segmentKey = segmentInfo.getSegmentKey();
        for (final Object segment : instances) {
            if (isMatchingKey(segmentKey, segment)) {
                return segment;
            }
        }

        final Object result = createSegmentAndFillKey(segmentInfo);
        // New segments are appended, so list order follows the order in which keys first appear.
        instances.add(result);
        return result;
    }

    /**
     * Get the meta data for the last segment in the path. This is necessary to fill the attributes for that particular
     * segment.
     *
     * @param segmentPath
     *                        list of segments ending in the corresponding node for the target root/item.
     * @return the meta data for the last element in the segment path.
     */
    protected IDocSegmentMetaData metaDataOfLastSegment(final List<SegmentInfo> segmentPath) {
        return segmentPath.get(segmentPath.size() - 1).getMetaData();
    }

    /**
     * Navigate through the single segments and create new elements in the model if they do not yet exist.
     * If a segment is a list then a search for the correct element is controlled via the
     * <code>segmentKey</code>. In case no element matches, a new one is created.
     *
     * @param context
     *                    containing the path from the root to the point where all
     *                    new segments need to be added. Any missing segments on the path are created otherwise the existing one reused.
     * @return the object representing the last segment from the {@link TargetItemContextInfo#getSegmentPath()} path.
     */
    protected Object navigateToSegment(final Object iDoc, final TargetItemContextInfo context)
            throws ReflectiveOperationException {
        Object currentSegment = iDoc;
        Object childSegment = null;
        // Only the first path element can receive a control header, and only when it is newly
        // created.
        boolean isIDocRoot = true;

        for (final SegmentInfo segmentInfo : context.getSegmentPath()) {
            final Field fieldInParentSeg = segmentInfo.getMetaData().getFieldInfo().getFieldInParentSegment();
            // Collection fields come back as a list, never null, so new list elements are created
            // only by lookupMatchingSegment.
            childSegment = get(currentSegment, fieldInParentSeg);
            if (childSegment == null) {
                // explicit fill in key fields possible since on direct path to segment
                childSegment = createSegmentAndFillKey(segmentInfo);
                fieldInParentSeg.set(currentSegment, childSegment);
                if (isIDocRoot) {
                    createAndFillControlHeader(childSegment, context.getIDocTypeMetadata());
                }

            } else if (childSegment instanceof List) {
                childSegment = lookupMatchingSegment((List) childSegment, segmentInfo);
            }
            isIDocRoot = false;
            currentSegment = childSegment;
        }
        // Null for an empty segment path.
        return childSegment;
    }

    /**
     * Retrieve the element from the IDocs map and add it if it does not yet exist.
     *
     * @param iDocs
     *                      the IDocs for the current target order
     * @param iDocClass
     *                      the class of the corresponding IDoc
     * @param iDocIdentifier
     *                      identification of the IDoc
     * @return the new or retrieved entry in the map
     * @throws ReflectiveOperationException
     */
    protected IDocWithTargetItems readOrCreateIDocClass(
            final Map<IDocIdentifier, IDocWithTargetItems> iDocs, final Class<?> iDocClass,
            final IDocIdentifier iDocIdentifier) throws ReflectiveOperationException {
        IDocWithTargetItems iDocWithItems = iDocs.get(iDocIdentifier);
        if (iDocWithItems == null) {
            // The IDoc class needs a public no-arg constructor. Its IDOC segment and header are
            // created later in navigateToSegment.
            iDocWithItems = new IDocWithTargetItems(iDocClass.newInstance());
            iDocs.put(iDocIdentifier, iDocWithItems);
        }
        return iDocWithItems;
    }

    public void setControlHeaderValues(final IDocControlHeaderValues controlHeaderVal) {
        this.controlHeaderVal = controlHeaderVal;
    }

    public void setNumberSeriesGenerator(final KeyGenerator numberSeriesGen) {
        this.numberSeriesGen = numberSeriesGen;
    }
}
