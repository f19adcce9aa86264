/*
 * Answers determineSupercategories(productID) in a Spring expression. It returns the
 * classification parent categories of a product across a configured set of category types. For
 * each type it looks up the latest valid CanonicalCategoryProduct keyed by productID and
 * categoryType in the target's pool. Each parent is turned into a
 * "parent:ERP_CLASSIFICATION_type:ERP_IMPORT" reference. setCategoryTypes must run before execute,
 * and the types' order fixes the order of the result.
 */
package com.calvitro.datahub.sapproduct.publication;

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
	 * Yields null when no category product gives any parent.
	 */
	private static final TypedValue IGNORE = new TypedValue(null);
	public static final String METHOD_NAME = "determineSupercategories";

	private CanonicalItemService canonicalItemService;
	/**
	 * Built by setCategoryTypes from the injected set; iterated in that order for every call.
	 */
	private Collection<String> categoryTypes;


	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... args) throws AccessException
	{
		final DataHubPool pool = ((CanonicalItem) target).getDataPool();
		final Map<String, String> keys = new HashMap<>();
		final String productID = (String) args[0];
		// The key map is reused: productID stays fixed and categoryType is overwritten on each
		// pass.
		keys.put("productID", productID);
		final List<String> categoriesWithType = new ArrayList<>();
		for (final String categoryType : categoryTypes)
		{
			keys.put("categoryType", categoryType);
			final CanonicalItem canonicalCategoryProduct = canonicalItemService.findLatestValidItem("CanonicalCategoryProduct",
					keys, pool);
			if (canonicalCategoryProduct != null)
			{
				final Collection<?> categories = (Collection<?>) canonicalCategoryProduct.getField("categoryParent");
				for (final Object category : categories)
				{
					// Example: parent "P1" under type "001" gives
					// "P1:ERP_CLASSIFICATION_001:ERP_IMPORT".
					categoriesWithType.add(category + ":ERP_CLASSIFICATION_" + categoryType + ":ERP_IMPORT");
				}
			}
		}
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
			final List<TypeDescriptor> argumentTypes) throws AccessException
	{
		if (!METHOD_NAME.equals(method))
		{
			return null;
		}
		// Resolves only a call with exactly one String-typed argument, which execute reads as the
		// product ID.
		if (argumentTypes == null || argumentTypes.size() != 1)
		{
			return null;
		}
		if (argumentTypes.get(0).getType() != String.class)
		{
			return null;
		}
		return this;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setCategoryTypes(final Set<String> categoryTypes)
	{
		// Copies the set into a list of interned strings, keeping the set's iteration order.
		this.categoryTypes = categoryTypes.stream().map(String::intern).collect(Collectors.toList());
	}

}
