/*
 * Builds a canonical attribute as a set of strings taken from a comma-separated raw attribute.
 * isApplicable selects the definitions whose raw item type, canonical attribute name and canonical
 * item type equal the configured values. compose then reads the raw field from the last item of
 * the group, splits it and stores the resulting set on the canonical item. The four @Required
 * setters must run before either method is called.
 */
package com.calvitro.datahub.ymkt.composition;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Required;

public class CommaCollectionCompositionHandler implements CompositionRuleHandler
{
	private static final Predicate<String> NOT_NULL_NOR_EMPTY = Predicate.<String>isEqual(null).or(String::isEmpty).negate();

	/**
	 * Shared across instances, so each new handler gets the next default order, such as 2000 for
	 * the first and 2001 for the second, unless setOrder replaces it.
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(2_000);

	private String canonicalAttribute;
	private String canonicalItemType;
	private int order = ORDER_PROVIDER.getAndIncrement();
	private String rawAttribute;
	private String rawItemType;

	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg, final T canonicalItem)
	{
		// reduce((a, b) -> b) keeps only the last raw item. An empty group, a null value or ""
		// gives an empty set, and "a,b,a" gives {"a", "b"} because duplicates collapse.
		final Set<String> set = cg.getItems().stream().reduce((a, b) -> b).map(raw -> (String)raw.getField(rawAttribute)).filter(NOT_NULL_NOR_EMPTY).map(s -> s.split(",")).map(Arrays::asList).map(HashSet::new).orElse(new HashSet<>());
		// "" is added in every case, so the stored set is never empty; "x,y" becomes {"x", "y",
		// ""}.
		set.add("");
		canonicalItem.setField(canonicalAttribute, set);
		return canonicalItem;
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition cad)
	{
		// equals is called on the configured value, so a null type in the definition returns
		// false.
		if (!rawItemType.equals(cad.getRawItemType()))
		{
			return false;
		}
		final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
		if (!canonicalAttribute.equals(camd.getAttributeName()))
		{
			return false;
		}
		if (!canonicalItemType.equals(camd.getCanonicalItemMetadata().getItemType()))
		{
			return false;
		}
		return true;
	}

	@Required
	public void setCanonicalAttribute(final String canonicalAttribute)
	{
		// These assertions are checked only when the JVM runs with assertions enabled.
		assert canonicalAttribute != null : canonicalAttribute;
		assert !canonicalAttribute.isEmpty() : canonicalAttribute;
		this.canonicalAttribute = canonicalAttribute.intern();
	}

	@Required
	public void setCanonicalItem(final String canonicalItemType)
	{
		assert canonicalItemType != null : canonicalItemType;
		assert !canonicalItemType.isEmpty() : canonicalItemType;
		this.canonicalItemType = canonicalItemType.intern();
	}

	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setRawAttribute(final String rawAttribute)
	{
		assert rawAttribute != null : rawAttribute;
		assert !rawAttribute.isEmpty() : rawAttribute;
		this.rawAttribute = rawAttribute.intern();
	}

	@Required
	public void setRawItem(final String rawItemType)
	{
		assert rawItemType != null : rawItemType;
		assert !rawItemType.isEmpty() : rawItemType;
		this.rawItemType = rawItemType.intern();
	}

}
