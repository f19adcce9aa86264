/*
 * Fills JAXB-generated IDoc objects by reflection. addTargetItem finds the IDoc in the caller's
 * map, or creates it, then walks the context's segment path, creating missing segments.
 * List-valued segments are searched by their key values. It then copies the item's attribute
 * values as strings into the last segment of the path. When the first segment under the root is
 * created, a control header is built from controlHeaderVal, the number generator and the optional
 * date converter. setReceiverPartner runs over the whole map afterwards, so it relies on those
 * control headers already existing.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.datahub.sapidocintegration.outbound.AbapDateTimeConverter;
import com.calvitro.datahub.sapidocintegration.outbound.IDocBuilder;
import com.calvitro.datahub.sapidocintegration.outbound.IDocConstants;
import com.calvitro.datahub.sapidocintegration.outbound.IDocControlHeaderValues;
import com.calvitro.datahub.sapidocintegration.outbound.IDocDirection;
import com.calvitro.datahub.sapidocintegration.outbound.KeyGenerator;
import com.calvitro.datahub.service.DataItemService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link IDocBuilder}, filling the IDoc classes via reflection.
 */
public class DefaultIDocBuilder implements IDocBuilder
{

	/**
	 * Supplies client, output mode, status and sender and receiver partner values for every new
	 * control header. It must be set before the first segment of any IDoc is created.
	 */
	private IDocControlHeaderValues controlHeaderVal;
	private AbapDateTimeConverter abapDateTimeConv;
	/**
	 * Called once per newly created control header. The toString of its result becomes the IDoc
	 * document number.
	 */
	private KeyGenerator numberSeriesGen;
	private DataItemService dataItemService;

	@Override
	public Object addTargetItem(final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
	                            final TargetItemContextInfo context,
	                            final TargetItem item) throws ReflectiveOperationException
	{
		final IDocTypeMetaData iDocMeta = context.getIDocTypeMetadata();
		// This identifier is the key under which readOrCreateIDocClass looks up or stores the IDoc
		// container in the caller's map.
		final IDocIdentifier iDocIdentifier = new IDocIdentifier(iDocMeta.getIdocType(),
				context.getIdocKey());
		iDocIdentifier.setSendOrder(context.getIDocTypeMetadata()
				.getSendOrder());
		final IDocWithTargetItems iDocWithTargetItems = readOrCreateIDocClass(iDocs, iDocMeta.getIdocClass(), iDocIdentifier);

		iDocWithTargetItems.addTargetItem(item);

		final Object segment = navigateToSegment(iDocWithTargetItems.getiDoc(), context);
		// Attribute mappings come from the last element of the segment path. An empty path makes
		// get(-1) throw IndexOutOfBoundsException.
		final IDocSegmentMetaData segmentMeta = metaDataOfLastSegment(context.getSegmentPath());
		fillSegment(segment, item, segmentMeta.getAttributeFieldMappings());
		return segment;
	}

	private IDocSegmentMetaData metaDataOfLastSegment(final List<SegmentInfo> segmentPath)
	{
		return segmentPath.get(segmentPath.size() - 1).getMetaData();
	}

	protected IDocWithTargetItems readOrCreateIDocClass(
			final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
			final Class<?> iDocClass,
			final IDocIdentifier iDocIdentifier)
			throws ReflectiveOperationException
	{
		IDocWithTargetItems iDocWithItems = iDocs.get(iDocIdentifier);
		if (iDocWithItems == null)
		{
			// Runs only when the map has no entry for the identifier and needs a no-arg
			// constructor. Storing the result in the caller's map lets later items with the same
			// identifier reuse this IDoc.
			final Object iDoc = iDocClass.newInstance();
			iDocWithItems = new IDocWithTargetItems();
			iDocWithItems.setiDoc(iDoc);
			iDocs.put(iDocIdentifier, iDocWithItems);
		}
		return iDocWithItems;
	}

	protected void createAndFillControlHeader(final Object iDocRootSegment,
	                                          final IDocTypeMetaData iDocMeta) throws ReflectiveOperationException
	{
		// The header object is created from the declared type of the control header field and
		// attached to the root segment before its fields are filled.
		final Object segment = iDocMeta.getControlHeaderField().getType().newInstance();
		iDocMeta.getControlHeaderField().set(iDocRootSegment, segment);

		final IDocControlHeaderFields fields = iDocMeta.getControlHeaderFields();
		fields.getClient().set(segment, controlHeaderVal.getClient());
		fields.getDirection().set(segment, IDocDirection.OUTBOUND.getCode());
		fields.getOutputMode().set(segment, controlHeaderVal.getOutputMode());
		fields.getStatus().set(segment, controlHeaderVal.getProcessingStatus());
		fields.getSegment().set(segment, IDocConstants.SEGMENT);
		fields.getTableName().set(segment, IDocConstants.HEADER_TABLE_NAME);
		fields.getiDocType().set(segment, iDocMeta.getIdocType());
		fields.getMessageType().set(segment, iDocMeta.getMessageType());
		fields.getSenderType().set(segment, controlHeaderVal.getSenderPartnerType());
		fields.getSenderPort().set(segment, controlHeaderVal.getSenderPort());
		fields.getSenderName().set(segment, controlHeaderVal.getSenderPartnerName());
		fields.getReceiverType().set(segment, controlHeaderVal.getReceiverPartnerType());
		fields.getiDocNumber().set(segment, getNumberSeriesGenerator().generate().toString());
		// Creation date and time are set only when a converter is configured. Both come from the
		// same Calendar, so they describe one instant.
		if (abapDateTimeConv != null)
		{
			final Calendar cal = new GregorianCalendar();
			fields.getCreationDate().set(segment, abapDateTimeConv.convertToAbapDate(cal));
			fields.getCreationTime().set(segment, abapDateTimeConv.convertToAbapTime(cal));
		}
	}

	protected void fillSegment(final Object segment, final TargetItem targetItem,
	                           final List<TargetAttributeFieldMapping> fieldMappings)
			throws ReflectiveOperationException
	{
		// A null item or null mapping list leaves the segment untouched.
		if (targetItem != null && fieldMappings != null)
		{
			for(final TargetAttributeFieldMapping fieldMapping : fieldMappings)
			{
				final Object object = fieldMapping.getDataItemAttribute().getValue(targetItem);
				// Null attribute values are skipped, so a value already written into the segment
				// stays. Non-null values are stored via toString, for example Integer 42 becomes
				// "42".
				if (object != null)
				{
					fieldMapping.getClassField().set(segment, object.toString());
				}
			}
		}
	}

	/**
	 * For a path [A, B], the loop reads A's field from the IDoc. If that field is null, it creates
	 * A with its key and, since A is first, builds the control header on A. It then reads B's
	 * field from A; if that field is a list, B is looked up by key or appended. The result is the
	 * last segment, or null for an empty path.
	 */
	protected Object navigateToSegment(final Object iDoc, final TargetItemContextInfo context)
			throws ReflectiveOperationException
	{
		Object currentSegment = iDoc;
		Object childSegment = null;

		boolean isIDocRoot = true;
		for (final SegmentInfo segmentInfo : context.getSegmentPath())
		{
			final Field fieldInParentSeg = segmentInfo.getMetaData().getFieldInfo().getFieldInParentSegment();
			// A null collection field is replaced by an empty collection. That collection then
			// takes the list branch, where a new segment is created and added, not the null
			// branch. So a control header is only built when the first path field is not a
			// collection.
			childSegment = get(currentSegment, fieldInParentSeg);

			if (childSegment == null)
			{
				childSegment = createSegmentAndFillKey(segmentInfo);
				fieldInParentSeg.set(currentSegment, childSegment);

				// True only for the first path element, and only when that segment is new. An
				// existing IDoc therefore never gets a second header or a second document number.
				if (isIDocRoot)
				{
					createAndFillControlHeader(childSegment, context.getIDocTypeMetadata());
				}
			}
			else if (childSegment instanceof List)
			{
				childSegment = lookupMatchingSegment((List<Object>) childSegment, segmentInfo);
			}
			isIDocRoot = false;
			currentSegment = childSegment;
		}

		return childSegment;
	}

	private Object get(final Object instance, final Field childSegment) throws ReflectiveOperationException
	{
		Object object = childSegment.get(instance);
		final Class<?> type = childSegment.getType();
		if (object == null && isCollection(type))
		{
			// Interface types such as List get an ArrayList. Concrete collection types are
			// instantiated through their no-arg constructor.
			object = collectionImplementationFor((Class<? extends Collection<Object>>)type);
			childSegment.set(instance, object);
		}

		return object;
	}

	private boolean isCollection(final Class<?> resultClass)
	{
		return !String.class.equals(resultClass) && Collection.class.isAssignableFrom(resultClass);
	}

	protected <T> Collection<T> collectionImplementationFor(
			final Class<? extends Collection<T>> type) throws ReflectiveOperationException
	{
		return type.isInterface() ? new ArrayList<T>() : type.newInstance();
	}

	protected Object lookupMatchingSegment(final List<Object> segments, final SegmentInfo segmentInfo)
			throws ReflectiveOperationException
	{
		final List<SegmentKeyLine> segmentKey = segmentInfo.getSegmentKey();
		for (final Object segment : segments)
		{
			// The first segment whose key fields equal all key values is returned. With an empty
			// key list, the first segment in the list always matches, so a keyless list segment is
			// reused once it exists.
			if (isMatchingKey(segmentKey, segment))
			{
				return segment;
			}
		}

		// no matching segment found, hence create a new one
		final Object result = createSegmentAndFillKey(segmentInfo);
		segments.add(result);
		return result;
	}

	protected boolean isMatchingKey(final List<SegmentKeyLine> segmentKey, final Object segment)
			throws ReflectiveOperationException
	{
		for (final SegmentKeyLine keyEntry : segmentKey)
		{
			// The comparison calls equals on the key line's value, so the value must have the same
			// type as the field content, for example a String matched against a String field.
			final Object fieldValue = keyEntry.getKeyField().getClassField().get(segment);
			if (!keyEntry.getValue().equals(fieldValue))
			{
				return false;
			}
		}

		return true;
	}

	protected Object createSegmentAndFillKey(final SegmentInfo segmentInfo) throws ReflectiveOperationException
	{
		// A new segment is created from the field's class, its key fields are set, and then the
		// segment marker attribute is set, if the class has one.
		final Object newSegment = segmentInfo.getMetaData().getFieldInfo().getFieldClass().newInstance();
		fillSegmentKey(segmentInfo.getSegmentKey(), newSegment);
		fillSegmentAttributeField(segmentInfo.getMetaData(), newSegment);

		return newSegment;
	}

	protected void fillSegmentKey(final List<SegmentKeyLine> segmentKeys, final Object newSegment)
			throws ReflectiveOperationException
	{
		for (final SegmentKeyLine segmentKey : segmentKeys)
		{
			segmentKey.getKeyField().getClassField().set(newSegment, segmentKey.getValue());
		}
	}

	protected void fillSegmentAttributeField(final IDocSegmentMetaData metaData, final Object segment)
			throws IllegalAccessException
	{
		final Field field = metaData.getSegmentAttributeField();
		if (field != null)
		{
			// Writes IDocConstants.SEGMENT, the value "1", into the segment marker attribute.
			field.set(segment, IDocConstants.SEGMENT);
		}
	}

	public IDocControlHeaderValues getControlHeaderValues()
	{
		return controlHeaderVal;
	}

	public void setControlHeaderValues(final IDocControlHeaderValues controlHeaderVal)
	{
		this.controlHeaderVal = controlHeaderVal;
	}

	public AbapDateTimeConverter getAbapDateTimeConverter()
	{
		return abapDateTimeConv;
	}

	public void setAbapDateTimeConverter(final AbapDateTimeConverter abapDateTimeConv)
	{
		this.abapDateTimeConv = abapDateTimeConv;
	}

	public KeyGenerator getNumberSeriesGenerator()
	{
		return numberSeriesGen;
	}

	public void setNumberSeriesGenerator(final KeyGenerator numberSeriesGen)
	{
		this.numberSeriesGen = numberSeriesGen;
	}

	@Override
	public void setReceiverPartner(final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
	                               final String receiverPartner,
	                               final Map<String, IDocTypeMetaData> idocTypeMetaDatas)
			throws ReflectiveOperationException
	{
		Object iDocSegment;
		Object controlHeader;
		final Iterator<Map.Entry<IDocIdentifier, IDocWithTargetItems>> iterator = iDocs.entrySet()
				.iterator();
		// For each IDoc, the metadata is looked up by the IDoc type from its identifier. The root
		// segment is read through iDocField, then its control header, whose receiver name is set.
		// Metadata must exist for every type in the map, and the header must already have been
		// created by addTargetItem.
		while (iterator.hasNext())
		{
			final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry = iterator.next();
			final String iDocType = entry.getKey()
					.getIDocType();
			final IDocTypeMetaData iDocMeta = idocTypeMetaDatas.get(iDocType);
			final Object iDocClass = entry.getValue()
					.getiDoc();
			iDocSegment = iDocMeta.getiDocField()
					.get(iDocClass);
			controlHeader = iDocMeta.getControlHeaderField()
					.get(iDocSegment);
			iDocMeta.getControlHeaderFields()
					.getReceiverName()
					.set(controlHeader, receiverPartner);
		}
	}

	public DataItemService getDataItemService()
	{
		return dataItemService;
	}

	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

}
