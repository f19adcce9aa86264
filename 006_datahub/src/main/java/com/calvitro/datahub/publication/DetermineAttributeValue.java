/*
 * Resolves and runs the SpEL method determineAttributeValue on canonical product attribute value
 * items, turning their raw value IDs or numeric strings into values ready for publication. resolve
 * accepts the call only for that method name on a CanonicalItem whose type equals
 * CanonicalProductAttributeValue._TYPECODE, and then returns this same instance as the executor.
 * execute reads the item's value lists and attribute ID, looks up the referenced
 * CanonicalAttribute in the pool named "GLOBAL", and picks either ID prefixing or numeric
 * normalisation. Depending on the attribute's singleValued setting it returns the whole converted
 * collection or only its first element. The three services come in through the required setters
 * and must be set before execute runs.
 */
package com.calvitro.datahub.publication;

import com.calvitro.datahub.domain.CanonicalAttribute;
import com.calvitro.datahub.domain.CanonicalProductAttributeValue;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

/**
 * Extension to Spring EL to determine the attibutes value.
 */
public class DetermineAttributeValue implements MethodResolver, MethodExecutor
{
	private final Logger LOGGER = Logger.getLogger(DetermineAttributeValue.class.getName());

	protected CanonicalItemService canonicalItemService;
	protected DataHubFeedService feedService;
	protected DataItemService dataItemService;
	protected static final String METHOD_NAME = "determineAttributeValue";
	/**
	 * Marker value returned when the referenced CanonicalAttribute cannot be found, so the result
	 * is a recognisable string rather than null.
	 */
	protected static final TypedValue IGNORE = new TypedValue("<ignore>");
	/**
	 * Returned for a single-valued attribute that ends up with no values.
	 */
	protected static final TypedValue EMPTY = new TypedValue("");

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
								  final List<TypeDescriptor> argumentTypes) throws AccessException {
		// Returning null tells SpEL this resolver does not handle the call, so it can try other
		// resolvers.
		if (!METHOD_NAME.equals(method))
		{
			return null;
		}

		// Argument types are not checked here, and execute ignores any arguments passed.
		if (!(target instanceof CanonicalItem
				&& CanonicalProductAttributeValue._TYPECODE.equals(((CanonicalItem) target).getType())))
		{
			return null;
		}
		// The resolver is its own executor; execute keeps all per-call data in local variables, so
		// one instance can serve every call.
		return this;
	}

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException {
		// The cast relies on resolve having accepted only CanonicalItem targets.
		final CanonicalItem productAttributeValue = (CanonicalItem) target;
		// make sure to load from global pool
		final DataHubPool pool = feedService.findPoolByName("GLOBAL");

		// attributeValueIDs and attributeValueNumerics
		final DataItemAttribute attrAttributeValueIDs = dataItemService.getDataItemAttribute("CanonicalProductAttributeValue", "attributeValueID");
		final DataItemAttribute attrAttributeValueNumeric = dataItemService.getDataItemAttribute("CanonicalProductAttributeValue", "attributeValueNumeric");
		Collection<?> valueIDs = (Collection<?>) attrAttributeValueIDs.getValue(productAttributeValue);
		// Null lists become empty so that the size comparison further down can always run.
		valueIDs = valueIDs != null ? valueIDs : Collections.emptyList();
		Collection<?> valuesNumeric = (Collection<?>) attrAttributeValueNumeric.getValue(productAttributeValue);
		valuesNumeric = valuesNumeric != null ? valuesNumeric : Collections.emptyList();

		// attribute
		final DataItemAttribute attrAttributeID = dataItemService.getDataItemAttribute("CanonicalProductAttributeValue", "attributeID");
		final String attributeID = (String) attrAttributeID.getValue(productAttributeValue);
		final CanonicalItem attribute = this.canonicalItemService.findLatestValidItem(CanonicalAttribute._TYPECODE, attributeID,
				pool);
		if (attribute == null)
		{
			LOGGER.warning("CanonicalAttribute id '" + attributeID + "' not found. Ignoring values : " + valueIDs + " " + valuesNumeric);
			return IGNORE;
		}

		final DataItemAttribute attrSingleValued = dataItemService.getDataItemAttribute("CanonicalAttribute", "singleValued");

		final String singleValued = (String) attrSingleValued.getValue(attribute);

		final DataItemAttribute attrAttributeValueID = dataItemService.getDataItemAttribute("CanonicalAttribute", "attributeValueID");
		final Object attributeValueID = attrAttributeValueID.getValue(attribute);

		// A missing or blank singleValued value means multi-valued; any non-blank text, for
		// example "X", makes the attribute single-valued.
		final boolean multiValue = singleValued == null ? true : singleValued.trim().isEmpty();
		// The attribute counts as a value list only when its attributeValueID holds a non-empty
		// collection.
		final boolean isValueList = attributeValueID == null ? false : !((Collection<?>) attributeValueID).isEmpty();
		// The longer list wins and ties go to the IDs: with 2 IDs and 1 numeric value the IDs are
		// used, prefixed when the attribute is a value list and passed through unchanged
		// otherwise; with 0 IDs and 3 numerics the numerics are normalised.
		final Collection<?> col = valueIDs.size() >= valuesNumeric.size() ? isValueList ? convertValues(valueIDs, attributeID)
				: valueIDs : convertNumeric(valuesNumeric);

		if (multiValue)
		{
			return new TypedValue(col);
		}
		else
		{
			if (col.isEmpty())
			{
				return EMPTY;
			}
			// Only the first element in iteration order is kept and any further values are
			// dropped.
			return new TypedValue(col.iterator().next());
		}
	}

	/**
	 * Builds one string per ID as attributeID, '_' and the ID, keeping input order; for example
	 * attribute "COLOR" with ID "RED" gives "COLOR_RED". One builder is reused, cleared at the
	 * start of each pass.
	 */
	protected Collection<?> convertValues(final Collection<?> id, final String attributeID)
	{
		final List<String> convertedList = new ArrayList<String>(id.size());
		final StringBuilder sb = new StringBuilder(30); // 30: at least {attributid + 1 + "SS-1234-ALM" }

		for (final Object o : id)
		{
			sb.setLength(0);

			sb.append(attributeID);
			sb.append('_');
			sb.append(o);

			convertedList.add(sb.toString());
		}
		return convertedList;
	}

	/**
	 * Each element must be a String that BigDecimal can parse, or the cast or the parse throws.
	 * Examples: "1.500E+1" prints plainly as "15.00" and ends as "15", "2.50" becomes "2.5", and
	 * "100" stays "100".
	 */
	protected Collection<?> convertNumeric(final Collection<?> collection) throws AccessException {
		final List<String> convertedList = new ArrayList<String>(collection.size());

		final StringBuilder sb = new StringBuilder();
		for (final Object o : collection)
		{
			final BigDecimal number = new BigDecimal((String) o);
			sb.setLength(0);
			sb.append(number.toPlainString()); // avoid scientific notation
			// Zeros are stripped only while a decimal point is present, so the zeros of whole
			// numbers such as "100" are kept.
			while (sb.indexOf(".") != -1 && sb.charAt(sb.length() - 1) == '0')
			{
				sb.setLength(sb.length() - 1); // remove tailing 0s
			}
			// Removes a point left behind once every fraction digit is gone, so "15." becomes
			// "15".
			if (sb.charAt(sb.length() - 1) == '.')
			{
				sb.setLength(sb.length() - 1); // remove trailing .
			}
			convertedList.add(sb.toString());
		}
		return convertedList;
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

}
