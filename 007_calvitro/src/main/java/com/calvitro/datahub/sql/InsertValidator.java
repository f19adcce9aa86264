package com.calvitro.datahub.sql;

import java.util.regex.Pattern;

/**
 * Verifies if a SQL statement is a valid INSERT statement.
 */
public class InsertValidator extends AbstractValidator<InsertValidator>
{
	private InsertValidator(final String sql)
	{
		super(sql);
	}

	@Override
	protected Pattern getSqlStatementPattern()
	{
		// Example: INSERT INTO t (a, b) VALUES ('x', ?) gives table t, columns [a, b] and values
		// ['x', ?]. The whole string must match, and only a trailing ';' is allowed.
		return Pattern.compile("INSERT\\s+INTO\\s+(\\S+)\\s*\\((.+)\\)\\s*VALUES\\s*\\((.+)\\);?", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Given arbitrary string parses it and checks if its a valid INSERT statement.
	 *
	 * @param sql the string to parse.
	 * @return the new InsertValidator instance.
	 */
	public static InsertValidator parse(final String sql)
	{
		final InsertValidator validator = new InsertValidator(sql);
		return validator.parseAndInit(sql);
	}
}
