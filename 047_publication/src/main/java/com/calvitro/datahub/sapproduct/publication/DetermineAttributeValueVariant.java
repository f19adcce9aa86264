/*
 * Works like determineAttributeValue, but under the name determineAttributeValueVariant and with
 * one source list. Each value comes from the item's single attributeValue field, and the
 * attribute's type decides how it is converted. execute finds the latest valid CanonicalAttribute
 * for the item's attributeID in the item's pool. It then normalises numeric values, prefixes
 * value-list values with the attribute ID, or passes the values through. Single-valued attributes
 * are cut to the first element. resolve hands back this executor for any CanonicalItem target.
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

public class DetermineAttributeValueVariant implements MethodResolver, MethodExecutor
{
	/**
	 * Returned when a single-valued attribute has no values left after conversion.
	 */
	protected static final TypedValue EMPTY = new TypedValue(Collections.emptyList());
	/**
	 * Signals an unknown attribute by yielding null instead of a list.
	 */
	private static final TypedValue IGNORE = new TypedValue(null);
	private static final Logger LOGGER = LoggerFactory.getLogger(DetermineAttributeValueVariant.class);
	protected static final String METHOD_NAME = "determineAttributeValueVariant";
	protected CanonicalItemService canonicalItemService;

	/**
	 * Normalises each numeric string: "7.250" gives "7.25", "4.0" gives "4", and "2E+2" gives
	 * "200". Strings that are not numbers make BigDecimal throw NumberFormatException.
	 */
	protected Collection<?> convertNumeric(final Collection<?> collection) throws AccessException
	{
		final List<String> convertedList = new ArrayList<>(collection.size());
		final StringBuilder sb = new StringBuilder();

		for (final Object o : collection)
		{
			final BigDecimal number = new BigDecimal((String) o);

			sb.setLength(0);
			sb.append(number.toPlainString());
			// The loop only trims while a decimal point remains, so zeros before the point, as in
			// "200", stay.
			while ((sb.indexOf(".") != -1) && (sb.charAt(sb.length() - 1) == '0'))
			{
				sb.setLength(sb.length() - 1);
			}
			// Drops a decimal point left dangling after the zeros are gone.
			if (sb.charAt(sb.length() - 1) == '.')
			{
				sb.setLength(sb.length() - 1);
			}
			convertedList.add(sb.toString());
		}

		return convertedList;
	}

	/**
	 * Prefixes each value with the attribute ID and an underscore; "SIZE" with ["M"] gives
	 * ["SIZE_M"].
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

		final Collection<?> values = (Collection<?>) productAttributeValue.getField("attributeValue");

		final String attributeID = (String) productAttributeValue.getField("attributeID");
		final CanonicalItem attribute = canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeID, pool);

		if (attribute == null)
		{
			// the attributeID doesn't exist as CanonicalAttribute id
			LOGGER.warn("CanonicalAttribute id '{}' not found. Ignoring values : {}", attributeID, values);
			return IGNORE;
		}

		final String singleValued = (String) attribute.getField("singleValued");
		final String attributeType = (String) attribute.getField("attributeType");
		// Only the exact text "NUM" selects numeric conversion; an attribute without a type is not
		// numeric.
		final boolean isNumeric = "NUM".equals(attributeType);

		final Object attributeValueIDs = attribute.getField("attributeValueID");

		// Without a singleValued value, or with only whitespace in it, the attribute counts as
		// multi-valued.
		final boolean multiValue = singleValued == null ? true : singleValued.trim().isEmpty();
		final boolean isValueList = attributeValueIDs != null && !((Collection<?>) attributeValueIDs).isEmpty();

		// The numeric check wins over the value-list check, so a NUM attribute that also has value
		// IDs gets number normalisation and no prefix. Attributes that are neither keep the raw
		// values.
		final Collection<?> col = isNumeric ? convertNumeric(values) : isValueList ? convertValues(values, attributeID) : values;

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
			// Keeps the first value in iteration order as a one-element list.
			return new TypedValue(Collections.singletonList(col.iterator().next()));
		}
	}

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
			final List<TypeDescriptor> argumentTypes) throws AccessException
	{

		// Both the name and the CanonicalItem target must match; the argument list is not
		// inspected.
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
