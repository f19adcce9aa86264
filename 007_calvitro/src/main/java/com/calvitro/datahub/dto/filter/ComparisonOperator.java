package com.calvitro.datahub.dto.filter;

import java.util.Arrays;

/**
 * Comparison of a date criterion in a query string, written in front of the value (e.g. {@code >=20150727200100}).
 */
public enum ComparisonOperator {

	// Two-character operators come first, so that fromQueryString does not take ">=" for ">".
	gte(">="), lte("<="), gt(">"), lt("<");

	private final String operatorString;

	ComparisonOperator(final String operatorString) {
		this.operatorString = operatorString;
	}

	public String getOperatorString() {
		return operatorString;
	}

	/**
	 * @param value a query value beginning with an operator
	 * @return the operator the value begins with, or null if it begins with none
	 */
	public static ComparisonOperator fromQueryString(final String value) {
		for (final ComparisonOperator operator : values()) {
			if (value.startsWith(operator.operatorString)) {
				return operator;
			}
		}
		return null;
	}

	/**
	 * @return the strings of all operators
	 */
	public static String[] operatorStringValues() {
		return Arrays.stream(values()).map(ComparisonOperator::getOperatorString).toArray(String[]::new);
	}
}
