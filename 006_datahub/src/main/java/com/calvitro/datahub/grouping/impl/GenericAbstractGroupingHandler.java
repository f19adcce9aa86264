package com.calvitro.datahub.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.service.DataItemService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * Grouping handler backed up by static DI configuration
 * </p>
 *
 * @see GroupingHandler
 */
public abstract class GenericAbstractGroupingHandler
		implements GroupingHandler {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(GenericAbstractGroupingHandler.class.getName());
	/**
	 * The name of the static String field read reflectively from both raw and canonical item
	 * classes.
	 */
	private static final String _TYPECODE = "_TYPECODE";
	/**
	 * Numbers the applicability calls shown by print.
	 */
	private static final AtomicInteger APPLICABLE_COUNT = new AtomicInteger(1);
	/**
	 * This counter is separate from the one in AbstractGroupingHandler. Both start at 1000, so
	 * handlers from the two hierarchies can end up with equal orders.
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(1000);
	/**
	 * Canonical Item TypeCode
	 */
	protected String canonicalItemTypeCode;
	/**
	 * Order ({@link GroupingHandler} interface)
	 */
	private int order = ORDER_PROVIDER.getAndIncrement();
	/**
	 * The Raw Item class supported by the Grouping Handler
	 */
	protected Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass;
	/**
	 * Service
	 */
	protected DataItemService dataItemService;

	/**
	 * Constructor
	 */
	protected GenericAbstractGroupingHandler() {

	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.calvitro.datahub.grouping.GroupingHandler#getOrder()
	 */
	@Override
	public int getOrder() {
		return order;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.calvitro.datahub.grouping.GroupingHandler#group(com.calvitro.datahub.model.CompositionGroup)
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		// These checks are assertions only. With assertions disabled, an empty group or a wrong
		// item class reaches groupInternal unchecked.
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !(items.isEmpty());
		assert rawItemClass.getSimpleName().equals(items.get(0).getType());
		final ImmutableList<CanonicalAttributeDefinition> attributes = cg.getAttributes();
		assert attributes != null;
		assert !(attributes.isEmpty());
		return groupInternal(cg);
	}

	/**
	 * Validated method to do the composition grouping.
	 *
	 * @param cg
	 *            Composition Group to transform into composition groups
	 * @return List of Composition groups
	 */
	protected abstract <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg);

	/**
	 * (non-Javadoc)
	 *
	 * @see com.calvitro.datahub.grouping.GroupingHandler#isApplicable(com.calvitro.datahub.model.CompositionGroup)
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// These are assertions only. With them disabled, an empty item or attribute list fails at
		// get(0) below instead.
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !(items.isEmpty());
		final ImmutableList<CanonicalAttributeDefinition> attributes = cg.getAttributes();
		assert attributes != null;
		assert !(attributes.isEmpty());
		// print runs before the type checks, so every call is shown, including non-matching
		// groups.
		print(cg);
		/* What is the RawItemClass of the current items? */
		if (!rawItemClass.getSimpleName().equals(items.get(0).getType())) {
			return false;
		}

		/* What is the CanonicalItemClass of the attributes? */
		if (!(canonicalItemTypeCode.equals(attributes.get(0).getCanonicalAttributeModelDefinition()
				.getCanonicalItemMetadata().getItemType()))) {
			return false;
		}
		return true;
	}

	/**
	 * Print.
	 *
	 * @param cg
	 *            the composition group
	 */
	private void print(final CompositionGroup<? extends RawItem> cg) {
		// Output is produced only when the logger's level is ALL. It is written to standard
		// output, not through the logger.
		if (!LOGGER.isLoggable(Level.ALL))
			return;
		System.out.printf("IsApplicableCount %5d - %s - %s", Integer.valueOf(APPLICABLE_COUNT.getAndIncrement()),
				(Object) rawItemClass.getSimpleName(), (Object) canonicalItemTypeCode);
		System.out.println();
		for (RawItem item : cg.getItems()) {
			System.out.println(item.getFields());
		}
	}

	/**
	 * Set canonical item class required dependency
	 *
	 * @param canonicalItemClassString
	 *            required attribute
	 * @throws java.lang.ClassNotFoundException
	 * @throws java.lang.NoSuchFieldException
	 * @throws java.lang.SecurityException
	 * @throws java.lang.IllegalArgumentException
	 * @throws java.lang.IllegalAccessException
	 */
	@Required
	public void setCanonicalItemClass(final String canonicalItemClassString) throws ClassNotFoundException,
	NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
		final Class<?> clazz = Class.forName(canonicalItemClassString);
		// Throws ClassCastException if the named class is not a CanonicalItem.
		final Class<? extends CanonicalItem> canonicalItemClass = clazz.asSubclass(CanonicalItem.class);

		// getDeclaredField finds only a field declared on this exact class, not an inherited one.
		// get(null) requires the field to be static, and a non-String value makes the cast throw.
		Field typeCodeField = canonicalItemClass.getDeclaredField(_TYPECODE);
		canonicalItemTypeCode = String.class.cast(typeCodeField.get(null));

		// The type code is expected to equal the simple class name. This is checked only when
		// assertions are enabled.
		assert canonicalItemClass.getSimpleName().equals(canonicalItemTypeCode);
	}

	/**
	 * Set data item service
	 *
	 * @param dataItemService
	 *            dependency to set
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService) {
		this.dataItemService = dataItemService;
	}

	/**
	 * Set order of the grouper
	 *
	 * @param order
	 *            the order to set
	 */
	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * Set RawItem class required dependency
	 *
	 * @param rawItemClassString
	 *            required attribute
	 * @throws java.lang.ClassNotFoundException
	 * @throws java.lang.NoSuchFieldException
	 * @throws java.lang.SecurityException
	 * @throws java.lang.IllegalArgumentException
	 * @throws java.lang.IllegalAccessException
	 */
	@Required
	public void setRawItemClass(final String rawItemClassString) throws ClassNotFoundException, NoSuchFieldException,
	SecurityException, IllegalArgumentException, IllegalAccessException {
		final Class<?> clazz = Class.forName(rawItemClassString);
		// Throws ClassCastException if the named class is not a RawItem.
		rawItemClass = clazz.asSubclass(com.calvitro.datahub.domain.RawItem.class);

		// The same reflective rules as setCanonicalItemClass apply. The value read serves only the
		// assertion below.
		Field typeCodeField = rawItemClass.getDeclaredField(_TYPECODE);
		final String rawItemTypeCode = String.class.cast(typeCodeField.get(null));

		assert rawItemClass.getSimpleName().equals(rawItemTypeCode);
	}
}
