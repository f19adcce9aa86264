package com.calvitro.datahub.sapidocintegration.grouping;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Required;

/**
 * Ignores groups of {@link RawItem}s with type {@link #getRawItemType()} that have same
 * value of attribute specified via {@link #setRawItemAttribute(String)} as the value
 * specified via {@link #setRawItemAttributeValue(String)}.
 * <p/>Each instance of this type will get a new {@link #getOrder()} whose value is greater than the order
 * of the previously registered instances of this type.
 */
public class FilterValueGroupingHandler extends FilterAbstractGroupingHandler
{
	/**
	 * Records the order that should be assigned for next instance of this type.
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(50000);

	private String rawItemAttribute;
	private String rawItemAttributeValue;

	public FilterValueGroupingHandler()
	{
		// Each new instance takes the next counter value, so the first gets 50000 and the second
		// 50001. getAndIncrement keeps the values distinct even when instances are created
		// concurrently.
		this.order = ORDER_PROVIDER.getAndIncrement();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !items.isEmpty();

		// Only the first item's type, and below the first attribute's canonical item type, are
		// compared. The other entries are not checked here.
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

		// Returns true only when no item's field equals the configured value. A null field never
		// matches, since equals(null) is false.
		return items.stream().map(r -> r.getField(rawItemAttribute)).noneMatch(rawItemAttributeValue::equals);
	}

	@Required
	public void setRawItemAttribute(final String rawItemAttribute)
	{
		// These checks run only with -ea. Without it, a null name fails at intern() and an empty
		// name is stored.
		assert rawItemAttribute != null : rawItemAttribute;
		assert !rawItemAttribute.isEmpty() : rawItemAttribute;
		this.rawItemAttribute = rawItemAttribute.intern();
	}

	/**
	 * Defines value of attribute specified via {@link #setRawItemAttribute(String)}.
	 * <p/>The handler converts passed string using {@link String#intern()}.
	 *
	 * @param rawItemAttributeValue non-null non-empty string
	 */
	@Required
	public void setRawItemAttributeValue(final String rawItemAttributeValue)
	{
		assert rawItemAttributeValue != null : rawItemAttributeValue;
		assert !rawItemAttributeValue.isEmpty() : rawItemAttributeValue;
		this.rawItemAttributeValue = rawItemAttributeValue.intern();
	}
}
