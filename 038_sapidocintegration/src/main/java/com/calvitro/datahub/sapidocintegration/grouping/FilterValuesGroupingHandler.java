package com.calvitro.datahub.sapidocintegration.grouping;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Ignores groups of {@link RawItem}s with type {@link #getRawItemType()} that have the value of attribute
 * specified via {@link #setRawItemAttribute(String)} equals to one of the values specified via {@link #setRawItemAttributeValues(Set)}.
 * <p/>Each instance of this type will get a new {@link #getOrder()} whose value is greater than the order
 * of the previously registered instances of this type.
 */
public class FilterValuesGroupingHandler extends FilterAbstractGroupingHandler
{
	/**
	 * Records the order that should be assigned for next instance of this type.
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(60000);

	private String rawItemAttribute;
	private Set<String> rawItemAttributeValues;

	public FilterValuesGroupingHandler()
	{
		// This counter starts at 60000, so orders stay above FilterValueGroupingHandler's until
		// 10000 of those have been created.
		this.order = ORDER_PROVIDER.getAndIncrement();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !items.isEmpty();

		// As in FilterValueGroupingHandler, only the first item and the first attribute decide the
		// type match.
		if (!rawItemType.equals(items.get(0).getType()))
		{
			return false;
		}

		final ImmutableList<CanonicalAttributeDefinition> attributes = cg.getAttributes();

		assert attributes != null;
		assert !attributes.isEmpty();

		if (!canonicalItemType.equals(attributes.get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType()))
		{
			return false;
		}

		// One item whose field value is in the set is enough to return false.
		return items.stream().map(r -> r.getField(rawItemAttribute)).noneMatch(rawItemAttributeValues::contains);
	}

	@Required
	public void setRawItemAttribute(final String rawItemAttribute)
	{
		assert rawItemAttribute != null : rawItemAttribute;
		assert !rawItemAttribute.isEmpty() : rawItemAttribute;
		this.rawItemAttribute = rawItemAttribute.intern();
	}

	/**
	 * Defines values of attribute specified via {@link #setRawItemAttribute(String)}.
	 * <p/>The handler converts passed strings using {@link String#intern()}.
	 *
	 * @param rawItemAttributeValues a non-null {@link Set} of at least two (2) non-empty, non-null strings
	 */
	@Required
	public void setRawItemAttributeValues(final Set<String> rawItemAttributeValues)
	{
		// Without -ea, these checks and the per-element ones in peek are skipped. A one-value set
		// or an empty string is then accepted, and a null element fails in intern().
		assert rawItemAttributeValues != null : rawItemAttributeValues;
		assert !rawItemAttributeValues.isEmpty() : rawItemAttributeValues;
		assert rawItemAttributeValues.size() >= 2 : rawItemAttributeValues;
		// A new interned set is stored, so later changes to the caller's set do not reach this
		// handler.
		this.rawItemAttributeValues = rawItemAttributeValues.stream().peek(s -> {
			assert s != null : s;
		}).peek(s -> {
			assert !s.isEmpty() : s;
		}).map(String::intern).collect(Collectors.toSet());
	}
}
