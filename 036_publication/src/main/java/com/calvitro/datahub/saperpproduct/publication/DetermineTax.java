/*
 * A SpEL method resolver and executor for determineTax(country) on canonical items whose
 * definition has a productID attribute. execute upper-cases the country and finds the latest valid
 * CanonicalProductTax keyed by the item's creationSystem, productID and that country. It returns
 * "COUNTRY-taxClass-taxClassValue", or an empty string when the country is null or no tax item
 * exists.
 */
package com.calvitro.datahub.saperpproduct.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

/**
 * Determines the tax value based upon the country.
 */
public class DetermineTax implements MethodResolver, MethodExecutor {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DetermineTax.class);

	/** NONE result value. */
	protected static final TypedValue NONE = new TypedValue("");

	/** The Constant PRODUCT_ID. */
	private static final String PRODUCT_ID = "productID";

	/**
	 * {@link CanonicalItemService} instance.
	 */
	protected CanonicalItemService canonicalItemService;

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException
	{
		// A null country skips the lookup and yields the empty-string result.
		if (args[0] == null)
		{
			return NONE;
		}

		final CanonicalItem item = (CanonicalItem) target;

		final DataHubPool pool = item.getDataPool();

		final Map<String, String> keys = new HashMap<>();

		final String creationSystem = (String) item.getField("creationSystem");
		final String productID = (String) item.getField(PRODUCT_ID);
		// Upper-casing with a fixed English locale keeps the key independent of the default
		// locale; "de" becomes "DE".
		final String country = ((String) args[0]).toUpperCase(Locale.ENGLISH);

		keys.put("creationSystem", creationSystem);
		keys.put(PRODUCT_ID, productID);
		keys.put("country", country);

		// The three key fields must all match a stored CanonicalProductTax for a result to be
		// found.
		final CanonicalItem tax = this.canonicalItemService.findLatestValidItem("CanonicalProductTax", keys, pool);

		if (tax != null)
		{
			final String taxClass = (String) tax.getField("taxClass");
			final String taxClassValue = (String) tax.getField("taxClassValue");

			// Country "DE" with taxClass "TC" and taxClassValue "V1" gives "DE-TC-V1".
			return new TypedValue(country + '-' + taxClass + '-' + taxClassValue);
		}
		else
		{
			// A missing tax is only logged at info level and returns the same empty string as a
			// null country.
			LOGGER.info("No tax found for product '{}' in country '{}'.", productID, country);

			return NONE;
		}
	}

	/**
	 * Returns null unless the name is determineTax, there is one String argument and the target
	 * defines productID. A null return lets SpEL try its other resolvers.
	 */
	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method, final List<TypeDescriptor> argumentTypes) throws AccessException
	{
		// simple one if method is this...
		if (!"determineTax".equals(method))
			return null;

		// one and only argument of type String
		if (Optional.ofNullable(argumentTypes).filter(list -> list.size() == 1).map(list -> list.get(0)).map(TypeDescriptor::getType).orElse(null) != String.class)
			return null;

		// required target canonical item contains productID field
		if ( //
		Optional.ofNullable(target) //
			.filter(t -> t instanceof CanonicalItem) //
			.map(CanonicalItem.class::cast) //
			.map(item -> item.getAttributeDefinition(PRODUCT_ID)) //
			.map(o -> o.orNull()) //
			.orElse(null) //
				== //
		null)
			return null;

		// The instance itself serves as the executor; it holds no per-call state.
		return this;
	}

	/**
	 * Sets the {@link CanonicalItemService}.
	 *
	 * @param canonicalItemService
	 *           the canonicalItemService to set
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		// Must be set before execute runs, since every lookup uses it.
		this.canonicalItemService = canonicalItemService;
	}

}
