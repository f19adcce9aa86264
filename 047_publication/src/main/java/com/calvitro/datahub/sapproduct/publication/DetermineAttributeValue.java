/*
 * A Spring expression method resolver and executor that answers determineAttributeValue(...) on
 * any CanonicalItem. It turns the item's attribute value IDs or numeric values into the list to
 * publish. execute looks up the item's CanonicalAttribute in the item's own pool. It takes
 * whichever source list is larger, prefixes IDs with the attribute ID when the attribute defines a
 * value list, and normalises numbers. Single-valued attributes are then cut down to the first
 * element.
 */
package com.calvitro.datahub.sapproduct.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.TypedValue;

public class DetermineAttributeValue implements MethodResolver, MethodExecutor
{
	/**
	 * Returned for a single-valued attribute that has nothing to publish.
	 */
	private static final TypedValue EMPTY = new TypedValue(Collections.emptyList());
	/**
	 * Returned when the attribute is unknown, so the caller gets null rather than a list.
	 */
	private static final TypedValue IGNORE = new TypedValue(null);

	private static final Logger LOGGER = LoggerFactory.getLogger(DetermineAttributeValue.class);
	protected static final String METHOD_NAME = "determineAttributeValue";
	protected CanonicalItemService canonicalItemService;

	/**
	 * Writes each string in plain notation and strips trailing fractional zeros. For example
	 * "12.500" becomes "12.5", "3.000" becomes "3." and then "3", and "1E+3" becomes "1000". A
	 * string that BigDecimal cannot parse throws NumberFormatException.
	 */
	public Collection<?> convertNumeric(final Collection<?> collection) throws AccessException
	{
		final List<String> convertedList = new ArrayList<>(collection.size());
		final StringBuilder sb = new StringBuilder();
		for (final Object o : collection)
		{
			final BigDecimal number = new BigDecimal((String) o);
			sb.setLength(0);
			sb.append(number.toPlainString());
			// Zeros are stripped only while a decimal point is present, so integers such as "100"
			// keep their zeros.
			while ((sb.indexOf(".") != -1) && (sb.charAt(sb.length() - 1) == '0'))
			{
				sb.setLength(sb.length() - 1);
			}
			if (sb.charAt(sb.length() - 1) == '.')
			{
				sb.setLength(sb.length() - 1);
			}
			convertedList.add(sb.toString());
		}

		return convertedList;
	}

	/**
	 * Builds attributeID + "_" + value for each entry; for example "COLOR" with ["RED", "BLUE"]
	 * gives ["COLOR_RED", "COLOR_BLUE"].
	 */
	protected Collection<?> convertValues(final Collection<?> id, final String attributeID)
	{
		final List<String> convertedList = new ArrayList<>(id.size());
		final StringBuilder sb = new StringBuilder(30);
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

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException
	{
		final CanonicalItem productAttributeValue = (CanonicalItem) target;

		final DataHubPool pool = productAttributeValue.getDataPool();

		Collection<?> valueIDs = (Collection<?>) productAttributeValue.getField("attributeValueID");
		// Missing fields count as empty, so the size comparison below always has two collections
		// to compare.
		valueIDs = valueIDs != null ? valueIDs : Collections.emptyList();
		Collection<?> valuesNumeric = (Collection<?>) productAttributeValue.getField("attributeValueNumeric");
		valuesNumeric = valuesNumeric != null ? valuesNumeric : Collections.emptyList();
		final String attributeID = (String) productAttributeValue.getField("attributeID");

		final CanonicalItem attribute = canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeID, pool);

		if (attribute == null)
		{
			// the attributeID has no matching CanonicalAttribute
			LOGGER.warn("CanonicalAttribute id '{}' not found. Ignoring values : {} {}", attributeID, valueIDs, valuesNumeric);
			return IGNORE;
		}

		final String singleValued = (String) attribute.getField("singleValued");
		final Object attributeValueID = attribute.getField("attributeValueID");

		// A missing or blank singleValued flag means multi-valued; any other text makes the
		// attribute single-valued.
		final boolean multiValue = singleValued == null ? true : singleValued.trim().isEmpty();
		final boolean isValueList = attributeValueID != null && !((Collection<?>) attributeValueID).isEmpty();

		// Ties go to the IDs. With 2 IDs and 1 numeric value the IDs win; with 0 IDs and 2 numbers
		// the numbers are converted; with both empty the result is the empty ID list.
		final Collection<?> col = (valueIDs.size() >= valuesNumeric.size()) ? (isValueList ? convertValues(valueIDs, attributeID)
				: valueIDs) : convertNumeric(valuesNumeric);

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

			// Only the first element in iteration order is kept for a single-valued attribute.
			return new TypedValue(Collections.singletonList(col.iterator().next()));
		}
	}

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
			final List<TypeDescriptor> argumentTypes) throws AccessException
	{
		// Matches on the method name only; argument types are not checked, and execute ignores
		// args.
		if (!METHOD_NAME.equals(method))
		{
			return null;
		}

		if (!(target instanceof CanonicalItem))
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
