package com.calvitro.datahub.cleanup.service.strategies;

import org.apache.commons.lang3.StringUtils;

/**
 * Build delimited DELETE statements
 */
public class AbstractDelimitedSqlStrategy
{
	/**
	 * Appended as literal text, without a leading colon, so it is not bound as a named parameter.
	 */
	public static final String POOL_ID_TOKEN = "POOL_ID";
	private final String delimiterToken;

	public AbstractDelimitedSqlStrategy(final String delimiterToken)
	{
		this.delimiterToken = delimiterToken;
	}

	/**
	 * Wraps the given identifier in the delimiter token. Null or empty identifiers are returned unchanged.
	 * @param seedIdentifier the table name or id value
	 * @return the delimited table name or id value
	 */
	public String escape(final String seedIdentifier)
	{
		// Null and empty pass through, so a bare pair of delimiters never lands in the SQL.
		if (StringUtils.isNotEmpty(seedIdentifier))
		{
			return delimiterToken + seedIdentifier + delimiterToken;
		}
		return seedIdentifier;
	}
}
