/*
 * Resolves and runs the SpEL method determineAttributeValueVariant on CanonicalItems of type
 * CanonicalProductVariantAttributeValue, converting their attribute values for publication.
 * resolve matches on method name and item type only and returns this instance. execute reads the
 * single attributeValue collection and the attribute ID, then fetches the CanonicalAttribute from
 * the "GLOBAL" pool. That attribute's attributeType, attributeValueID and singleValued fields
 * decide whether values are numerically normalised, prefixed with the attribute ID or kept as
 * read, and whether the whole list or only its first entry is returned. The required setters must
 * supply all services before use.
 */
package com.calvitro.datahub.publication;

import com.calvitro.datahub.domain.CanonicalAttribute;
import com.calvitro.datahub.domain.CanonicalProductVariantAttributeValue;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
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
public class DetermineAttributeValueVariant implements MethodResolver, MethodExecutor
{
	private final Logger LOGGER = Logger.getLogger(DetermineAttributeValueVariant.class.getName());

	protected CanonicalItemService canonicalItemService;
	protected DataHubFeedService feedService;
	protected DataItemService dataItemService;
	protected static final String METHOD_NAME = "determineAttributeValueVariant";
	/**
	 * Marker returned when the referenced attribute is missing, rather than null.
	 */
	protected static final TypedValue IGNORE = new TypedValue("<ignore>");
	/**
	 * Result for a single-valued attribute whose value list is empty.
	 */
	protected static final TypedValue EMPTY = new TypedValue("");

	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method,
								  final List<TypeDescriptor> argumentTypes) throws AccessException {
		// A null result lets SpEL fall back to other resolvers for names it does not match.
		if (!METHOD_NAME.equals(method))
		{
			return null;
		}

		if (!(target instanceof CanonicalItem
				&& CanonicalProductVariantAttributeValue._TYPECODE.equals(((CanonicalItem) target).getType())))
		{
			return null;
		}
		return this;
	}

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException {
		final CanonicalItem productAttributeValue = (CanonicalItem) target;
		// make sure to load from global pool
		final DataHubPool pool = feedService.findPoolByName("GLOBAL");

		// attributeValue
		final DataItemAttribute attrAttributeValues = dataItemService.getDataItemAttribute("CanonicalProductVariantAttributeValue", "attributeValue");
		// No empty-list default is applied here, so the conversions and the size checks below
		// expect this collection to be present.
		final Collection<?> values = (Collection<?>) attrAttributeValues.getValue(productAttributeValue);

		// attribute
		final DataItemAttribute attrAttributeID = dataItemService.getDataItemAttribute("CanonicalProductVariantAttributeValue", "attributeID");
		final String attributeID = (String) attrAttributeID.getValue(productAttributeValue);
		final CanonicalItem attribute = this.canonicalItemService.findLatestValidItem(CanonicalAttribute._TYPECODE, attributeID,
				pool);
		if (attribute == null)
		{
			LOGGER.warning("CanonicalAttribute id '" + attributeID + "' not found. Ignoring values : " + values);
			return IGNORE;
		}

		final DataItemAttribute attrSingleValued = dataItemService.getDataItemAttribute("CanonicalAttribute", "singleValued");

		final String singleValued = (String) attrSingleValued.getValue(attribute);

		final DataItemAttribute attrAttributeType = dataItemService.getDataItemAttribute("CanonicalAttribute", "attributeType");
		final String attributeType = (String) attrAttributeType.getValue(attribute);

		final DataItemAttribute attrAttributeValueID = dataItemService.getDataItemAttribute("CanonicalAttribute", "attributeValueID");
		// attributeType must be non-null here, and only the exact text "NUM" selects numeric
		// normalisation.
		final boolean isNumeric = attributeType.equals("NUM");
		final Object attributeValueIDs = attrAttributeValueID.getValue(attribute);
		// Blank or missing singleValued means multi-valued; any non-blank text means
		// single-valued.
		final boolean multiValue = singleValued == null ? true : singleValued.trim().isEmpty();
		// A non-empty attributeValueID collection marks the attribute as a value list.
		final boolean isValueList = attributeValueIDs == null ? false : !((Collection<?>) attributeValueIDs).isEmpty();

		// The numeric type takes precedence: a "NUM" attribute is normalised even if it is also a
		// value list. Otherwise a value list gets each value prefixed with the attribute ID, and
		// any other attribute returns the values exactly as read.
		final Collection<?> col = isNumeric ? convertNumeric(values)
				: isValueList ? convertValues(values, attributeID) : values;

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
			// Single-valued attributes keep only the first value in iteration order.
			return new TypedValue(col.iterator().next());
		}
	}

	/**
	 * Joins attributeID, '_' and each value in input order, e.g. "SIZE" and "XL" give "SIZE_XL";
	 * the builder is cleared for each entry.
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
	 * Every element must be a parseable numeric String. toPlainString avoids exponent notation, so
	 * "2.500E+2" becomes "250.0" and then "250".
	 */
	protected Collection<?> convertNumeric(final Collection<?> collection) throws AccessException {
		final List<String> convertedList = new ArrayList<String>(collection.size());

		final StringBuilder sb = new StringBuilder();
		for (final Object o : collection)
		{
			final BigDecimal number = new BigDecimal((String) o);
			sb.setLength(0);
			sb.append(number.toPlainString()); // avoid scientific notation
			// Trailing zeros go only when a decimal point exists, so a whole number such as "100"
			// keeps its zeros.
			while (sb.indexOf(".") != -1 && sb.charAt(sb.length() - 1) == '0')
			{
				sb.setLength(sb.length() - 1); // remove tailing 0s
			}
			// Drops a point left with no digits after it, so "250." becomes "250".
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
