/*
 * Builds a DataItemKey for a raw item by evaluating each key transformation's reference attribute
 * with the expression processor and storing the result under that transformation's canonical
 * attribute name.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.spel.TransformationExpressionException;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Required;

public class RawItemKeyFactory implements ItemKeyFactory
{
	private TransformationExpressionProcessor expressionProcessor;

	@Override
	public DataItemKey createItemKey(final Collection<CanonicalAttributeDefinition> keyTransformations, final RawItem item)
	{
		final DataItemKey key = new DataItemKey();

		for (final CanonicalAttributeDefinition attr : keyTransformations)
		{
			// If two transformations share an attribute name, the later value overwrites the
			// earlier one.
			key.addFieldValue(attr.getCanonicalAttributeModelDefinition().getAttributeName(),
					calculateKeyAttributeValue(item, attr));
		}

		return key;
	}

	private Object calculateKeyAttributeValue(final RawItem item, final CanonicalAttributeDefinition attr)
	{
		try
		{
			return expressionProcessor.transform(item, attr.getReferenceAttribute());
		}
		catch (final TransformationExpressionException e)
		{
			// A failed evaluation becomes null, so such items get the same key as items whose
			// value really is null.
			return null;
		}
	}

	@Required
	public void setExpressionProcessor(final TransformationExpressionProcessor expressionProcessor)
	{
		this.expressionProcessor = expressionProcessor;
	}
}
