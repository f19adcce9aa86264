package com.calvitro.datahub.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>AbstractGroupingHandler class.</p>
 */
public abstract class AbstractGroupingHandler
		implements GroupingHandler {

	/**
	 * Order provider
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(1000);
	/**
	 * Canonical Item TypeCode
	 */
	private final String canonicalTypeCode;
	/**
	 * Order of this handler vs other GroupingHandlers
	 */
	private int order;
	/**
	 * The Raw Item class supported by the Grouping Handler
	 */
	protected final Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass;

	/**
	 * Constructor
	 *
	 * @param rawItemClass the Raw Item class supported by the Grouping Handler
	 * @param canonicalTypeCode Canonical Item TypeCode
	 */
	protected AbstractGroupingHandler(final Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass, final String canonicalTypeCode) {
		this.rawItemClass = rawItemClass;
		this.canonicalTypeCode = canonicalTypeCode;
		// Each instance takes the next value of a counter shared by all subclasses, starting at
		// 1000, so handlers built one after another get 1000, 1001, and so on, unless setOrder
		// replaces it later.
		this.order = ORDER_PROVIDER.getAndIncrement();
	}

	/** {@inheritDoc} */
	@Override
	public int getOrder() {
		return order;
	}

	/** {@inheritDoc} */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {

		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert cg != null;
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!(cg.getItems().isEmpty()), "Composition Group must contain RawItems");
		// Only the first item's class is checked, so the rest of the list is taken to be of the
		// same raw type.
		Preconditions.checkArgument(rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType()),
				"%s must have a composition group containing %s", this.getClass().getName(), rawItemClass.getName());

		// groupInternal receives only groups that passed the checks above: not null, not empty,
		// and a first item of rawItemClass.
		return groupInternal(cg);
	}

	/**
	 * Validated method to do the composition grouping.
	 *
	 * @param cg Composition Group to transform into composition groups
	 * @return List of Composition groups
	 */
	protected abstract <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg);

	/** {@inheritDoc} */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {

		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert cg != null;
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!(cg.getItems().isEmpty()), "Composition Group must contain RawItems");

		/* What is the RawItemClass of the current items? */
		if (!rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType())) {
			return false;
		}

		/* What is the CanonicalItemClass of the attributes? */
		if (!(canonicalTypeCode.equals(cg.getAttributes().get(0).getCanonicalAttributeModelDefinition()
				.getCanonicalItemMetadata().getItemType()))) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the grouping handler order
	 *
	 * @param order grouping handler order to set
	 */
	public void setOrder(final int order) {
		this.order = order;
	}
}
