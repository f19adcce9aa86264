/*
 * Answers determineTax(country) on a CanonicalItem whose type defines productID. It looks up the
 * latest valid CanonicalProductTax for that product and the upper-cased country in the item's
 * pool, and encodes the match as country-taxClass-taxClassValue. If no country is given or no tax
 * record is found, it returns the NONE constant.
 */
package com.calvitro.datahub.sapproduct.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

public class DetermineTax implements MethodResolver, MethodExecutor
{

	private static final Logger LOGGER = LoggerFactory.getLogger(DetermineTax.class);

	protected static final String METHOD_NAME = "determineTax";
	/**
	 * Result used both when the country argument is null and when no tax record exists.
	 */
	protected static final TypedValue NONE = new TypedValue("");

	protected CanonicalItemService canonicalItemService;

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException
	{
		if (args[0] == null)
		{
			return NONE;
		}
		final CanonicalItem item = (CanonicalItem) target;
		final String productID = (String) item.getField("productID");
		// Upper-casing with an English locale keeps the result independent of the default locale;
		// "de" becomes "DE".
		final String country = ((String) args[0]).toUpperCase(Locale.ENGLISH);
		final DataHubPool pool = item.getDataPool();

		final Map<String, String> keys = new HashMap<>();
		keys.put("productID", productID);
		keys.put("country", country);

		// Both productID and country must match for a record to be found.
		final CanonicalItem tax = canonicalItemService.findLatestValidItem("CanonicalProductTax", keys, pool);

		if (tax != null)
		{
			final String taxClass = (String) tax.getField("taxClass");
			final String taxClassValue = (String) tax.getField("taxClassValue");

			// Example: country "DE", taxClass "T1" and taxClassValue "2" give "DE-T1-2".
			return new TypedValue(country + '-' + taxClass + '-' + taxClassValue);
		}
		else
		{

			LOGGER.info("No tax found for product '{}' in country '{}'.", productID, country);
			return NONE;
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
		if (argumentTypes == null || argumentTypes.size() != 1)
		{
			return null;
		}
		// A null type descriptor is let through; execute then returns NONE for a null argument.
		if (argumentTypes.get(0) != null && argumentTypes.get(0).getType() != String.class)
		{
			return null;
		}
		if (!(target instanceof CanonicalItem))
		{
			return null;
		}
		// Resolution also needs the item type to define a productID attribute, which execute
		// reads.
		final DataItemAttribute diaProductID = ((CanonicalItem) target).getAttributeDefinition("productID").orNull();
		if (diaProductID == null)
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

}
