package com.calvitro.datahub.sql;

import java.util.regex.Pattern;

/**
 * Verifies if a SQL statement is a valid UPDATE statement.
 */
public class UpdateValidator extends AbstractValidator<UpdateValidator>
{

	private UpdateValidator(final String sql)
	{
		super(sql);
	}

	@Override
	protected Pattern getSqlStatementPattern()
	{
		// Matches one SET column whose value is the ? placeholder, and one WHERE column with an IN
		// list, e.g. UPDATE t SET a = ? WHERE id IN (?, ?).
		return Pattern.compile("UPDATE\\s+(\\S+)\\s*SET\\s+(\\S+)\\s*=\\s*\\?\\s*WHERE\\s*(?:\\S+)\\s+IN\\s+\\((.+)\\);?",
				Pattern.CASE_INSENSITIVE);
	}

	@Override
	protected boolean requiresOneValuePerColumn()
	{
		// Group 3 is the IN list, which may hold any number of values for the one SET column.
		return false;
	}

	/**
	 * Given arbitrary string parses it and checks if its a valid UPDATE statement.
	 *
	 * @param sql the string to parse.
	 * @return the new UpdateValidator instance.
	 */
	public static UpdateValidator parse(final String sql)
	{
		final UpdateValidator validator = new UpdateValidator(sql);
		return validator.parseAndInit(sql);
	}
}
