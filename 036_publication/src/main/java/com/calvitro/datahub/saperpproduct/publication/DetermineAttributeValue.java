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
 * Determines the attribute value value based upon the attribute definition.
 */
public class DetermineAttributeValue implements MethodResolver, MethodExecutor {

    /** EMPTY result value */
    private static final TypedValue EMPTY = new TypedValue(Collections.emptyList());

    /** IGNORE result value */
    private static final TypedValue IGNORE = new TypedValue(null);

    /** The Constant LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(DetermineAttributeValue.class);

    /** The Constant METHOD_NAME. */
    protected static final String METHOD_NAME = "determineAttributeValue";

    /**
     * {@link CanonicalItemService} instance.
     */
    protected CanonicalItemService canonicalItemService;

    /**
     * Removes trailing '.' or '0' from attribute value.
     *
     * @param valueNumeric
     *        value to convert.
     * @return converted String.
     */
    protected String convertNumeric(final BigDecimal valueNumeric) {
        // toPlainString avoids exponent notation, so 1E+3 is written out as "1000" before
        // trimming.
        final StringBuilder sb = new StringBuilder(valueNumeric.toPlainString());
        // Zeros are trimmed only while a '.' is present, so integer zeros survive. "12.500"
        // becomes "12.5" and "1000" stays "1000".
        while (sb.indexOf(".") != -1 && sb.charAt(sb.length() - 1) == '0') {
            sb.setLength(sb.length() - 1);
        }
        // A bare trailing point left by the loop is removed, so "3.000" becomes "3." and then "3".
        if (sb.charAt(sb.length() - 1) == '.') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Removes trailing '.' or '0' from attribute value.
     *
     * @param valuesNumeric
     *        values to convert.
     * @return converted collection.
     * @throws AccessException
     *         -do not use
     */
    protected Collection<String> convertNumeric(final Collection<?> valuesNumeric) throws AccessException {
        // Single values only; the format is read only for intervals, so the one passed here has no
        // effect.
        return convertNumeric(valuesNumeric, false, "#########.###");
    }

    /**
     * Removes trailing '.' or '0' from attribute value.
     *
     * @param valuesNumeric
     *        values to convert.
     * @param interval
     *        {@code true} if interval is expected, false otherwise.
     * @param attributeFormat
     *        attribute format for selecting bigger interval value.
     * @return converted collection.
     * @throws AccessException
     *         -do not use
     */
    protected Collection<String> convertNumeric(final Collection<?> valuesNumeric, final boolean interval, final String attributeFormat)
            throws AccessException {

        // Capacity is doubled because each interval value adds two entries.
        final List<String> list = new ArrayList<>(valuesNumeric.size() * 2);
        for (final Object o : valuesNumeric) {
            final String valueStr = (String) o;
            // Each value is "min", or for intervals "min max" separated by one space. split[1] is
            // read only when interval is true. For example, "1.500 2.000" gives "1.5" and "2".
            final String[] split = valueStr.split(" ");
            final BigDecimal valueNumeric = new BigDecimal(split[0]);
            list.add(convertNumeric(valueNumeric));
            if (interval) {
                final BigDecimal valueNumericMax = new BigDecimal(split[1]);
                // When min is greater than max, the upper bound is replaced by the largest number
                // the format allows. abs() keeps that substitute non-negative.
                final BigDecimal selected = valueNumeric.compareTo(valueNumericMax) > 0 ? convertNumericMax(attributeFormat).abs() : valueNumericMax;
                list.add(convertNumeric(selected));
            }
        }

        return list;
    }

    /**
     * Convert {@code attributeFormat} to big decimal number.
     *
     * @param attributeFormat
     *        to convert.
     * @return converted value.
     */
    protected BigDecimal convertNumericMax(final String attributeFormat) {
        // Takes the part before ';', drops grouping commas and turns every '#' and '0' into '9'.
        // For example, "#,##0.00;-#" becomes "999.99".
        return new BigDecimal(attributeFormat.split(";")[0].replace(",", "").replace('#', '9').replace('0', '9'));
    }

    /**
     * Prefixes each attribute value with the attribute ID and '_'.
     *
     * @param values
     *        values to convert.
     * @param attributeID
     *        ID used as a prefix.
     * @return converted collection.
     */
    protected Collection<String> convertValues(final Collection<?> values, final String attributeID) {
        // Each value becomes attributeID + '_' + value, so "COLOR" and "RED" give "COLOR_RED". One
        // builder is reused across values.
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
    public TypedValue execute(final EvaluationContext ec, final Object target, final Object... args) throws AccessException {

        final CanonicalItem productAttributeValue = (CanonicalItem) target;
        final DataHubPool pool = productAttributeValue.getDataPool();
        final String attributeID = (String) productAttributeValue.getField("attributeID");

        final CanonicalItem attribute = canonicalItemService.findLatestValidItem("CanonicalAttribute", attributeID, pool);
        // A missing attributeValueID or attributeValueNumeric is treated as an empty list so the size
        // comparison below can use it.
        final Collection<?> valueIDs = (Collection<?>) Optional.ofNullable(productAttributeValue.getField("attributeValueID")).orElse(Collections.emptyList());
        final Collection<?> valuesNumeric = (Collection<?>) Optional.ofNullable(productAttributeValue.getField("attributeValueNumeric")).orElse(Collections.emptyList());

        // Without an attribute definition the result is IGNORE, a null value, rather than EMPTY.
        if (attribute == null) {
            LOGGER.warn("CanonicalAttribute id '{}' not found. Ignoring values : {} {}", attributeID, valueIDs, valuesNumeric);
            return IGNORE;
        }
        final String attributeFormat = (String) attribute.getField("attributeFormat");
        final boolean interval = "X".equalsIgnoreCase((String) attribute.getField("interval"));
        // A missing or blank singleValued means multi-valued; any non-blank value means
        // single-valued.
        final boolean multiValue = Optional.ofNullable(attribute.getField("singleValued")) //
                .map(String.class::cast) //
                .map(String::trim) //
                .map(String::isEmpty) //
                .orElse(Boolean.TRUE) //
                .booleanValue();

        // Values are prefixed with the attribute ID only when the attribute defines a non-empty
        // value list.
        final boolean isValueList = Optional.ofNullable(attribute.getField("attributeValueID")) //
                .map(Collection.class::cast) //
                .map(c -> !c.isEmpty()) //
                .orElse(Boolean.FALSE) //
                .booleanValue();

        // Both numeric and non-numeric values may be present, so select the fuller list.
        Collection<?> col;
        // On a tie, including when both lists are empty, the non-numeric branch is taken.
        if (valueIDs.size() >= valuesNumeric.size()) {
            // Non-Numeric
            col = isValueList ? convertValues(valueIDs, attributeID) : valueIDs;
        } else {
            // Numeric
            col = convertNumeric(valuesNumeric, interval, attributeFormat);
        }
        LOGGER.debug("attributeID={} valueIDs={} valuesNumeric={} multiValue={}, isValueList={}, col={}, interval={}, attributeFormat={}", attributeID,
                valueIDs,
                valuesNumeric, multiValue, isValueList, col, interval, attributeFormat);


        // if multivalue return values as is
        if (multiValue || interval) {
            // Interval results are always returned whole because they hold min/max pairs, even for
            // single-valued attributes.
            return new TypedValue(col);
        }

        // otherwise returns singleton list of the first element
        if (col.isEmpty()) {
            // Single-valued attributes keep only the first value; an empty list stays empty.
            return EMPTY;
        } else {
            return new TypedValue(Collections.singletonList(col.iterator().next()));
        }

    }

    @Override
    public MethodExecutor resolve(final EvaluationContext ec, final Object target, final String method, final List<TypeDescriptor> argumentTypes) throws AccessException {
        // simple one
        if (!METHOD_NAME.equals(method)) {
            // Returning null lets other resolvers handle the call. The argument list is not
            // checked.
            return null;
        }

        if (!(target instanceof CanonicalItem)) {
            return null;
        }

        return this;
    }

    /**
     * Sets the {@link CanonicalItemService}
     *
     * @param canonicalItemService
     *        the canonicalItemService to set
     */
    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }

}
