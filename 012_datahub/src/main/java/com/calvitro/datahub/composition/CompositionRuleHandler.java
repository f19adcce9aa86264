package com.calvitro.datahub.composition;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

/**
 * Sets the value of a canonical attribute from the raw items of a composition group. The applicable handlers run by
 * {@link #getOrder()} for each attribute transformation.
 */
public interface CompositionRuleHandler
{
	/**
	 * @param attribute the transformation of a raw attribute into a canonical attribute
	 * @return {@code true} if this handler composes that attribute
	 */
	boolean isApplicable(CanonicalAttributeDefinition attribute);

	/**
	 * Composes the attribute into the canonical item.
	 *
	 * @param attribute the transformation to apply
	 * @param compositionGroup the raw items the item is composed from
	 * @param canonicalItem the item being composed
	 * @return the composed item
	 */
	<T extends CanonicalItem> T compose(CanonicalAttributeDefinition attribute, CompositionGroup<? extends RawItem> compositionGroup,
			T canonicalItem);

	int getOrder();
}
