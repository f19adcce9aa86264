/*
 * Places one target item into an in-memory IDoc object tree using reflection. addTargetItem looks
 * up the IDoc for the item's type, key and send order in the caller's map, or creates it there. It
 * then records the item and walks the segment path from the IDoc root, creating missing segments
 * or picking the list entry whose key fields match. Finally it copies the item's mapped attribute
 * values into the last segment. The map is shared across calls, so items with equal identifiers
 * fill the same IDoc and reuse segments with equal keys.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Default implementation to build an IDoc message out of target items.
 */
public class DefaultIDocBuilder implements IDocBuilder
{

	@Override
	public Object addTargetItem(final Map<IDocIdentifier, IDocWithTargetItems> iDocs, final TargetItemContextInfo context,
			final TargetItem item) throws ReflectiveOperationException
	{
		final IDocTypeMetaData iDocMeta = context.getIDocTypeMetadata();

		final IDocIdentifier iDocIdentifier = new IDocIdentifier(iDocMeta.getIdocType(), context.getIdocKey(),
				context.getIDocTypeMetadata().getSendOrder());

		final IDocWithTargetItems iDocWithTargetItems = readOrCreateIDocClass(iDocs, iDocMeta.getIdocClass(), iDocIdentifier);

		// The item is recorded before any navigation, so it stays attached to the IDoc even if a
		// later reflective step throws.
		iDocWithTargetItems.addTargetItem(item);

		final Object segment = navigateToSegment(iDocWithTargetItems.getiDoc(), context);

		// An empty segment path makes get(size - 1) throw IndexOutOfBoundsException here.
		final IDocSegmentMetaData segmentMeta = metaDataOfLastSegment(context.getSegmentPath());
		fillSegment(segment, item, segmentMeta.getAttributeFieldMappings());

		return segment;
	}

	protected Object createSegmentAndFillKey(final SegmentInfo segmentInfo) throws ReflectiveOperationException
	{
		// Segment classes need a public no-arg constructor; every key line is written into the new
		// instance so later lookups can match it.
		final Object newSegment = segmentInfo.getMetaData().getFieldInfo().getFieldClass().newInstance();
		for (final SegmentKeyLine segmentKey : segmentInfo.getSegmentKey())
		{
			segmentKey.getKeyField().getClassField().set(newSegment, segmentKey.getValue());
		}
		// every segment except the IDOC class itself gets its SEGMENT field set to 1
		if (!newSegment.getClass().getName().endsWith("IDOC"))
		{
			// Segment classes must declare setSEGMENT(String); otherwise NoSuchMethodException
			// propagates to the caller.
			newSegment.getClass().getMethod("setSEGMENT", new Class[] { String.class }).invoke(newSegment, "1");
		}
		return newSegment;
	}

	protected void fillSegment(final Object segment, final TargetItem item,
			final List<TargetAttributeFieldMapping> fieldMappings) throws ReflectiveOperationException
	{
		for (final TargetAttributeFieldMapping fieldMapping : fieldMappings)
		{
			final Object value = item.getField(fieldMapping.getTargetAttributeName());
			// Null attribute values are skipped, so a later item can never blank out a value an
			// earlier item set.
			if (value != null)
			{
				fieldMapping.getClassField().set(segment, value);
			}
		}
	}

	protected Object get(final Object instance, final Field field) throws ReflectiveOperationException
	{
		Object object = field.get(instance);
		final Class<?> type = field.getType();
		// Only collection fields are created lazily: an interface type such as List gets an
		// ArrayList, a concrete type its no-arg constructor. Other null fields are returned as
		// null.
		if (object == null && Collection.class.isAssignableFrom(type))
		{ // in case a collection does not yet exist then create it
			object = type.isInterface() ? new ArrayList<>() : type.newInstance();
			field.set(instance, object);
		}
		return object;
	}

	protected boolean isMatchingKey(final List<SegmentKeyLine> segmentKey, final Object segment)
			throws ReflectiveOperationException
	{
		Object fieldValue;
		// Every key line must match; an empty key list therefore matches the first segment in the
		// list.
		for (final SegmentKeyLine keyEntry : segmentKey)
		{
			fieldValue = keyEntry.getKeyField().getClassField().get(segment);

			// a null key value cannot be matched, so it is rejected instead of skipped
			if (keyEntry.getValue() == null)
			{
				throw new IllegalStateException("Null segment key value found evaluating attribute='"
						+ keyEntry.getKeyField().getTargetAttributeName() + "' on segmentClass='" + segment.getClass().getName()
						+ "' using segmentKeys=" + segmentKey);
			}

			// Example: key POSNR="10" against a segment holding POSNR="20" returns false at once.
			if (!keyEntry.getValue().equals(fieldValue))
			{
				return false;
			}
		}
		return true;
	}

	protected Object lookupMatchingSegment(final List<Object> segments, final SegmentInfo segmentInfo)
			throws ReflectiveOperationException
	{
		// The first matching segment wins; otherwise a new keyed segment is appended, so the next
		// item with the same key reuses it.
		for (final Object segment : segments)
		{
			if (isMatchingKey(segmentInfo.getSegmentKey(), segment))
			{
				return segment;
			}
		}
		// we need to create the segment when no existing segment with matching key found
		final Object result = createSegmentAndFillKey(segmentInfo);
		segments.add(result);

		return result;
	}

	protected IDocSegmentMetaData metaDataOfLastSegment(final List<SegmentInfo> segmentPath)
	{
		return segmentPath.get(segmentPath.size() - 1).getMetaData();
	}

	protected Object navigateToSegment(final Object iDoc, final TargetItemContextInfo context)
			throws ReflectiveOperationException
	{
		Object currentSegment = iDoc;
		Object childSegment = null;
		for (final SegmentInfo segmentInfo : context.getSegmentPath())
		{
			final Field fieldInParentSeg = segmentInfo.getMetaData().getFieldInfo().getFieldInParentSegment();
			childSegment = get(currentSegment, fieldInParentSeg);
			// This branch only hits single-valued fields, because get() already created any
			// missing list; a new, empty list goes to lookupMatchingSegment, which appends.
			if (childSegment == null)
			{
				childSegment = createSegmentAndFillKey(segmentInfo);
				fieldInParentSeg.set(currentSegment, childSegment);
			}
			else if (childSegment instanceof List)
			{
				childSegment = lookupMatchingSegment((List) childSegment, segmentInfo);

			}
			// A non-null single-valued segment is reused as is, with no key check.
			currentSegment = childSegment;
		}
		return childSegment;
	}

	protected IDocWithTargetItems readOrCreateIDocClass(final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
			final Class<?> iDocClass, final IDocIdentifier iDocIdentifier) throws ReflectiveOperationException
	{
		IDocWithTargetItems iDocWithItems = iDocs.get(iDocIdentifier);
		if (iDocWithItems == null)
		{
			// The IDoc class needs a no-arg constructor; the new wrapper is stored so later items
			// with the same identifier find it.
			iDocWithItems = new IDocWithTargetItems(iDocClass.newInstance());
			iDocs.put(iDocIdentifier, iDocWithItems);
		}
		return iDocWithItems;
	}
}
