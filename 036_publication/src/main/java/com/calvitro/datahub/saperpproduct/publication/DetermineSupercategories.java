/*
 * A SpEL method resolver and executor for determineSupercategories called with a single String
 * argument. The argument itself is never read by execute. For each configured category type,
 * execute looks up the latest valid CanonicalCategoryProduct keyed by the target's creationSystem
 * and productID plus that type. It turns every categoryParent value found into a qualified
 * category reference. setCategoryTypes and setCanonicalItemService must both run before execute.
 */
package com.calvitro.datahub.saperpproduct.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

public class DetermineSupercategories implements MethodResolver, MethodExecutor
{
	/**
	 * Returned instead of an empty list when no category was found, so the result carries a null
	 * value.
	 */
	private static final TypedValue IGNORE = new TypedValue(null);
	public static final String METHOD_NAME = "determineSupercategories";
	private CanonicalItemService canonicalItemService;
	/**
	 * Filled by setCategoryTypes; execute runs one lookup per entry, in the order the supplied set
	 * iterated.
	 */
	private Collection<String> categoryTypes;

	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... args) throws AccessException
	{
		final CanonicalItem item = (CanonicalItem) target;

		final DataHubPool pool = item.getDataPool();

		// One key map is reused across the loop: creationSystem and productID stay fixed while
		// categoryType is overwritten on each pass.
		final Map<String, String> keys = new HashMap<>();

		final String creationSystem = (String) item.getField("creationSystem");
		final String productID = (String) item.getField("productID");


		keys.put("creationSystem", creationSystem);
		keys.put("productID", productID);


		final List<String> categoriesWithType = new ArrayList<>();
		for (final String categoryType : categoryTypes)
		{
			keys.put("categoryType", categoryType);
			final CanonicalItem canonicalCategoryProduct = canonicalItemService.findLatestValidItem("CanonicalCategoryProduct", keys, pool);

			if (canonicalCategoryProduct != null)
			{
				final Collection<?> categories = (Collection<?>) canonicalCategoryProduct.getField("categoryParent");
				for (final Object category : categories)
				{
					// A parent "P1" under category type "T" becomes
					// "P1:ERP_CLASSIFICATION_T:ERP_IMPORT".
					categoriesWithType.add(category + ":ERP_CLASSIFICATION_" + categoryType + ":ERP_IMPORT");
				}

			}


		}

		// No category type produced a parent, so the IGNORE value is returned rather than an empty
		// collection.
		if (categoriesWithType.isEmpty())
		{
			return IGNORE;
		}
		else
		{
			return new TypedValue(categoriesWithType);
		}
	}

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
			final List<TypeDescriptor> argumentTypes)
			throws AccessException
	{
		if (!METHOD_NAME.equals(method)) // simple one
		{
			return null;
		}

		// Exactly one argument is required, and it must be declared as a String; any other call
		// shape is left to other resolvers.
		if (argumentTypes == null || argumentTypes.size() != 1) // exactly one argument
		{
			return null;
		}

		if (argumentTypes.get(0).getType() != String.class) // one and only String argument
		{
			return null;
		}
		return this;
	}

	/**
	 * Sets the {@link CanonicalItemService}
	 *
	 * @param canonicalItemService
	 *           the canonicalItemService to set
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setCategoryTypes(final Set<String> categoryTypes)
	{
		// Copies the set into a list of interned strings; a null set throws here.
		this.categoryTypes = categoryTypes.stream().map(String::intern).collect(Collectors.toList());
	}
}
