/*
 * Resolves SpEL calls of determineSupercategories that pass one String argument, the product ID,
 * and gathers that product's parent categories across the configured category types. For each
 * entry in categoryTypes, execute looks up the latest valid CanonicalCategoryProduct in the
 * "GLOBAL" pool, keyed by productID and categoryType. It turns each parent found into a qualified
 * category string. If no parent is found for any type, the IGNORE marker is returned instead of an
 * empty list. Services and categoryTypes come from required setters and must be set before execute
 * runs.
 */
package com.calvitro.datahub.publication;

import com.calvitro.datahub.domain.CanonicalCategoryProduct;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

/**
 * Extension to Spring EL to determine the supercategories of a product.
 */
public class DetermineSupercategories implements MethodResolver, MethodExecutor
{
	private CanonicalItemService canonicalItemService;
	protected DataItemService dataItemService;
	private DataHubFeedService feedService;

	public static final String METHOD_NAME = "determineSupercategories";
	/**
	 * Marker result used when no category link yields any parent.
	 */
	private static final TypedValue IGNORE = new TypedValue("<ignore>");

	/**
	 * Types are queried in this Set's iteration order, which also fixes the order of the returned
	 * list.
	 */
	private Set<String> categoryTypes;

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
								  final List<TypeDescriptor> argumentTypes) throws AccessException {
		if (!METHOD_NAME.equals(method))
		{
			return null;
		}

		// only resolves calls with a single String argument (the product id)
		if (argumentTypes != null && argumentTypes.size() == 1)
		{
			// Exact class comparison, so only arguments typed as String match; the target is never
			// checked.
			if (argumentTypes.get(0).getType() != String.class)
			{
				return null;
			}
			return this;
		}
		return null;
	}

	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... args) throws AccessException {

		// make sure to load from global pool
		final DataHubPool pool = feedService.findPoolByName("GLOBAL");
		// One key map is reused: productID stays fixed while categoryType is replaced on each loop
		// pass.
		final Map<String, String> keys = new HashMap<String, String>();
		final String productID = (String) args[0];
		keys.put("productID", productID);

		final List<String> categoriesWithType = new ArrayList<String>();

		final DataItemAttribute attrCategoryParent = dataItemService.getDataItemAttribute("CanonicalCategoryProduct", "categoryParent");

		for (final String categoryType : categoryTypes)
		{
			keys.put("categoryType", categoryType);
			final CanonicalItem canonicalCategoryProduct = this.canonicalItemService
					.findLatestValidItem(CanonicalCategoryProduct._TYPECODE, keys, pool);
			if (canonicalCategoryProduct != null)
			{
				// When a link is found, its categoryParent is expected to hold a collection, since
				// it is iterated without a null check.
				final Collection<?> categories = (Collection<?>) attrCategoryParent.getValue(canonicalCategoryProduct);
				final Iterator<?> categoryIterator = categories.iterator();
				while (categoryIterator.hasNext())
				{
					// For example, parent "C100" with category type "A" becomes
					// "C100:ERP_CLASSIFICATION_A:ERP_IMPORT".
					categoriesWithType.add((String) categoryIterator.next() + ":ERP_CLASSIFICATION_" + categoryType + ":ERP_IMPORT");
				}
			}
			// Removing the key after each pass leaves the map holding only productID once the loop
			// ends.
			keys.remove("categoryType");
		}

		if (categoriesWithType.isEmpty())
		{
			// An empty list is never returned; callers get the marker instead.
			return IGNORE;
		}
		else
		{
			return new TypedValue(categoriesWithType);
		}

	}

	public CanonicalItemService getCanonicalItemService()
	{
		return canonicalItemService;
	}

	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	public DataHubFeedService getFeedService()
	{
		return feedService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	@Required
	public void setCategoryTypes(final Set<String> categoryTypes)
	{
		this.categoryTypes = categoryTypes;
	}

}
