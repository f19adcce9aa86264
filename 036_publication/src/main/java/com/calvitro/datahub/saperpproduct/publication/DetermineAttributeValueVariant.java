package com.calvitro.datahub.saperpproduct.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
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
 * Determines the attribute value value based upon the attribute definition. Removes trailing zeros and point.
 */
public class DetermineAttributeValueVariant implements MethodResolver, MethodExecutor {

	/** EMPTY result value */
	protected static final TypedValue EMPTY = new TypedValue(Collections.emptyList());

	/** IGNORE result value */
	private static final TypedValue IGNORE = new TypedValue(null);

	/** The Constant LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(DetermineAttributeValueVariant.class);

	/** The Constant METHOD_NAME. */
	protected static final String METHOD_NAME = "determineAttributeValueVariant";

	/**
	 * {@link CanonicalItemService} instance.
	 */
	protected CanonicalItemService canonicalItemService;


	/**
	 * Removes trailing zeros and point from attribute values.
	 *
	 * @param valuesNumeric
	 *           values to convert.
	 * @return converted collection.
	 * @throws AccessException
	 *            -do not use
	 */
	protected Collection<String> convertNumeric(final Collection<?> valuesNumeric) throws AccessException
	{
		// Uses the same trimming as DetermineAttributeValue, but each entry is one plain number
		// with no interval part. "2.50" becomes "2.5" and "100" stays "100".
		final List<String> list = new ArrayList<>(valuesNumeric.size());
		final StringBuilder sb = new StringBuilder();
		for (final Object o : valuesNumeric)
		{
			// Each entry must be a numeric string, or the BigDecimal constructor throws
			// NumberFormatException.
			final BigDecimal valueNumeric = new BigDecimal((String) o);

			sb.setLength(0);
			sb.append(valueNumeric.toPlainString());
			while (sb.indexOf(".") != -1 && sb.charAt(sb.length() - 1) == '0')
			{
				sb.setLength(sb.length() - 1);
			}
			if (sb.charAt(sb.length() - 1) == '.')
			{
				sb.setLength(sb.length() - 1);
			}
			list.add(sb.toString());
		}
		return list;
	}

	/**
	 * Prefixes each attribute value with the attribute ID and '_'.
	 *
	 * @param values values to convert.
	 * @param attributeID ID used as a prefix.
	 * @return converted collection.
	 */
	protected Collection<String> convertValues(final Collection<?> values, final String attributeID) {
		final List<String> list = new ArrayList<>(values.size());

		final StringBuilder sb = new StringBuilder(30);
		for (final Object o : values) {
			sb.setLength(0);
			sb.append(attributeID);
			sb.append('_');
			sb.append(o);

			list.add(sb.toString());
		}
		return list;
	}

	@Override
	public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException
	{
		final CanonicalItem productAttributeValue = (CanonicalItem) target;
		final DataHubPool pool = productAttributeValue.getDataPool();
		final String attributeID = (String) productAttributeValue.getField("attributeID");

		final CanonicalItem attribute = canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeID, pool);
		// A single "attributeValue" list carries both numeric and non-numeric values; the
		// attribute type decides how they are read.
		final Collection<?> valueIDs = (Collection<?>) productAttributeValue.getField("attributeValue");

		if (attribute == null)
		{
			LOGGER.warn("CanonicalAttribute id '{}' not found. Ignoring values : {}", attributeID, valueIDs);
			return IGNORE;
		}
		// Only the exact type "NUM" counts as numeric, and it takes precedence over the value-list
		// prefixing.
		final boolean isNumeric = "NUM".equals(attribute.getField("attributeType"));
		// A missing or blank singleValued means multi-valued.
		final boolean multiValue = Optional.ofNullable(attribute.getField("singleValued")) //
			.map(String.class::cast) //
			.map(String::trim) //
			.map(String::isEmpty) //
			.orElse(Boolean.TRUE) //
			.booleanValue();

		// The ID prefix is applied only when the attribute defines a non-empty value list and the
		// type is not numeric.
		final boolean isValueList = Optional.ofNullable(attribute.getField("attributeValueID")) //
			.map(Collection.class::cast) //
			.map(c -> !c.isEmpty()) //
			.orElse(Boolean.FALSE) //
			.booleanValue();

		// numeric values are normalized, value list values are prefixed with the attribute ID
		final Collection<?> col = isNumeric ? convertNumeric(valueIDs) : isValueList ? convertValues(valueIDs, attributeID) : valueIDs;

		LOGGER.debug("attributeID={} valueIDs={} isNumeric={} multiValue={}, isValueList={}, col={}", attributeID, valueIDs, isNumeric, multiValue, isValueList, col);

		// if multivalue return values as is
		if (multiValue)
			return new TypedValue(col);

		// otherwise returns singleton list of the first element
		if (col.isEmpty())
			return EMPTY;
		else
			return new TypedValue(Collections.singletonList(col.iterator().next()));
	}


	/**
	 * Matches on method name and target type only; argument types are not checked.
	 */
	@Override
	public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method, final List<TypeDescriptor> argumentTypes) throws AccessException
	{
		// simple one
		return METHOD_NAME.equals(method) && (target instanceof CanonicalItem) ? this : null;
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

}
