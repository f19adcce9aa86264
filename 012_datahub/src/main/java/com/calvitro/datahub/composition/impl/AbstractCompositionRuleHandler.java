package com.calvitro.datahub.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * Base of the composition rule handlers: the handler's order, the canonical attribute a transformation fills,
 * and the evaluation of a transformation's expression on a raw item of the transformation's raw type.
 */
public abstract class AbstractCompositionRuleHandler implements CompositionRuleHandler
{
	private int order;
	private TransformationExpressionProcessor transformationExpressionProcessor;

	/**
	 * @return the attribute of the canonical type that the transformation fills, if that type has it
	 */
	protected Optional<DataItemAttribute> getCanonicalDataItemAttribute(final CanonicalAttributeDefinition attribute)
	{
		return CanonicalItem.getAttributeDefinition(attribute.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType(), attribute.getCanonicalAttributeModelDefinition().getAttributeName());
	}

	/**
	 * @return the value of the transformation's expression on the raw item, or {@code null} when the raw item is not of
	 *         the transformation's raw type
	 */
	protected Object transformExpression(final CanonicalAttributeDefinition attribute, final CanonicalItem canonicalItem,
			final RawItem rawItem)
	{
		return attribute.getRawItemType().equals(rawItem.getType())
				? transformationExpressionProcessor.transform(rawItem, attribute.getReferenceAttribute()) : null;
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setTransformationExpressionProcessor(final TransformationExpressionProcessor transformationExpressionProcessor)
	{
		this.transformationExpressionProcessor = transformationExpressionProcessor;
	}
}
