/*
 * Base for composition rule handlers that decide isApplicable by matching an attribute definition
 * against three strings fixed at construction: the raw item type, the canonical attribute name and
 * the canonical item type. Subclasses supply compose. The order defaults to 50 and can be changed
 * through setOrder.
 */
package com.calvitro.datahub.saporder.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;

public abstract class AbstractCompositionHandler implements CompositionRuleHandler {

	private final String canonicalItem;
	private final String canonicalItemAttribute;
	private final String rawItem;
	private int order = 50;

	protected AbstractCompositionHandler(final String rawItem, final String canonicalItemAttribute,
			final String canonicalItem) {
		this.canonicalItem = canonicalItem.intern();
		this.canonicalItemAttribute = canonicalItemAttribute.intern();
		this.rawItem = rawItem.intern();
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * All three checks must pass, and the cheapest runs first. A null raw type or attribute name
	 * only fails its equals check, but a null model definition or item metadata throws.
	 */
	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition cad) {
		if (!rawItem.equals(cad.getRawItemType())) {
			return false;
		}
		final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
		if (!canonicalItemAttribute.equals(camd.getAttributeName())) {
			return false;
		}
		return canonicalItem.equals(camd.getCanonicalItemMetadata().getItemType());
	}
}
