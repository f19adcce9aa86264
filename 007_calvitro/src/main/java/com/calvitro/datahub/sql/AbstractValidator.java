/*
 * Parses a SQL string with a regex supplied by the subclass, whose group 1 is the table name,
 * group 2 a comma-separated column list and group 3 a comma-separated value list. It then checks
 * those parts with JUnit assertions. parseAndInit must run before any assert method, because the
 * assertions read the fields it fills. If the statement does not match, the fields keep their
 * empty start values, so assertStatementIsValid fails on the empty table name.
 */
package com.calvitro.datahub.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Assert;

/**
 * Common code for SQL statement validators. Subclasses provide the specific syntax of the SQL statement.
 *
 * @param <T>  the type of extending class.
 */
public abstract class AbstractValidator<T extends AbstractValidator>
{
	private static final String UNQUOTED_NAME = "[a-zA-Z]\\w*";
	private static final String SINGLE_QUOTED_NAME = "'" + UNQUOTED_NAME + "'";
	private static final String DOUBLE_QUOTED_NAME = "\"" + UNQUOTED_NAME + "\"";
	/**
	 * A name is a letter followed by word characters, bare or wrapped in one kind of quote. For
	 * example, name, 'name' and "name" pass, while 1name fails.
	 */
	private static final String VALID_NAME = UNQUOTED_NAME + '|' + SINGLE_QUOTED_NAME + '|' + DOUBLE_QUOTED_NAME;

	private static final String STRING_VALUE = "\\p{Print}*";
	/**
	 * Reuses the quoted-name patterns with the name part swapped for printable text, so 'a, b'
	 * counts as one literal.
	 */
	private static final String STRING_LITERAL = "(?:" + SINGLE_QUOTED_NAME.replace(UNQUOTED_NAME, STRING_VALUE) + '|'
			+ DOUBLE_QUOTED_NAME.replace(UNQUOTED_NAME, STRING_VALUE) + ')';
	private static final String NULL_VALUE = "(?i:null)";
	private static final String DECIMAL_LITERAL = "\\d+(?:\\.\\d*)?";
	private static final String VALUE_PLACEHOLDER = "\\?";

	/**
	 * A value is a quoted literal, a decimal such as 12, 3.5 or 3., NULL in any case, or the ?
	 * placeholder.
	 */
	private static final String VALID_VALUE = STRING_LITERAL + '|' + DECIMAL_LITERAL + '|' + NULL_VALUE + '|' + VALUE_PLACEHOLDER;

	private final String statement;
	private String tableName;
	private List<String> columnNames;
	private List<String> values;

	protected AbstractValidator(final String sql)
	{
		this.statement = sql;
		this.tableName = "";
		this.columnNames = new ArrayList<>();
		this.values = new ArrayList<>();
	}

	protected abstract Pattern getSqlStatementPattern();

	/**
	 * True when group 3 holds one value per column of group 2, as in INSERT.
	 */
	protected boolean requiresOneValuePerColumn()
	{
		return true;
	}

	@SuppressWarnings("unchecked")
	protected T parseAndInit(final String sql)
	{
		// When the pattern does not match, no field changes, and the cast lets subclasses return
		// their own type for chaining.
		final Matcher matcher = getSqlStatementPattern().matcher(sql);
		if (matcher.matches())
		{
			tableName = matcher.group(1);
			columnNames = splitCommaSeparatedValues(matcher.group(2));
			values = splitCommaSeparatedValues(matcher.group(3));
		}
		return (T) this;
	}

	private static List<String> splitCommaSeparatedValues(final String columns)
	{
		// The lookahead only accepts a comma if the rest of the text is unquoted characters or
		// complete quoted strings. For "'a,b', 3" the inner comma leaves a lone quote after it and
		// is kept, giving ['a,b'] and [3], each trimmed.
		return Stream.of(columns.split(",(?=(?:[^'\"]|'[^']*'|\"[^\"]*\")*$)")).map(String::trim).collect(Collectors.toList());
	}


	/**
	 * Checks if this statement is valid, that is it contains only valid names and correct syntax.
	 */
	public void assertStatementIsValid()
	{
		// This runs first because an empty table name means the statement never matched.
		Assert.assertFalse("Not a valid INSERT statement:\n" + statement, tableName.isEmpty());
		Assert.assertTrue("Invalid table name: " + tableName, isValidTableName(tableName));
		if (requiresOneValuePerColumn())
		{
			// Subclasses whose group 3 is not one value per column turn this check off.
			Assert.assertEquals("Number of values does not matcher number of declared columns in\n" + statement, columnNames.size(),
					values.size());
		}
		assertContainsOnlyValidColumnNames();
		assertContainsOnlyValidValues();
	}

	private static boolean isValidTableName(final String name)
	{
		return name.matches(VALID_NAME);
	}

	private void assertContainsOnlyValidValues()
	{
		// Gathers every bad value so a single failure message lists them all.
		final List<String> invalid = values.stream().filter(n -> !isValidValue(n)).collect(Collectors.toList());
		Assert.assertTrue("Invalid values found: " + invalid, invalid.isEmpty());
	}

	private static boolean isValidValue(final String val)
	{
		return val.matches(VALID_VALUE);
	}

	private void assertContainsOnlyValidColumnNames()
	{
		final List<String> invalidNames = columnNames.stream().filter(n -> !isValidColumnName(n)).collect(Collectors.toList());
		Assert.assertTrue("Invalid column names found: " + invalidNames, invalidNames.isEmpty());
	}

	private static boolean isValidColumnName(final String name)
	{
		return name.matches(VALID_NAME);
	}

	/**
	 * Checks if the table name for this statement contains given string.
	 *
	 * @param name  the name to look for in the table name.
	 */
	public void assertTableNameIs(final String name)
	{
		// This is a substring test, so the expected name "prod" passes for a table named
		// 'products'.
		if (!tableName.contains(name))
		{
			Assert.fail(String.format("Table name expected %s but was %s", name, tableName));
		}
	}
}
