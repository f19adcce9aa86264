package com.calvitro.datahub.cleanup.service.strategies;

/**
 * Strategy builder for the CanonicalItem cleanup service: the statements of {@link DefaultCanonicalSqlStrategy}
 * without identifier delimiters, with the time filter in SQL Server syntax.
 */
public class MsSqlCanonicalStrategy extends DefaultCanonicalSqlStrategy
{
	private final int canonicalItemTimeDelay;

	/**
	 * @param rawCleanupEnabled whether raw item cleanup is enabled; if not, the canonical/raw join rows are deleted too
	 * @param canonicalItemTimeDelay seconds an ARCHIVED item is kept after its last change, zero for none
	 */
	public MsSqlCanonicalStrategy(final boolean rawCleanupEnabled, final int canonicalItemTimeDelay)
	{
		super("", rawCleanupEnabled, canonicalItemTimeDelay);
		this.canonicalItemTimeDelay = canonicalItemTimeDelay;
	}

	@Override
	public String getIdSql()
	{
		final String selectIds = "SELECT id FROM CanonicalItem WHERE status = '" + ARCHIVED + "'";
		return canonicalItemTimeDelay > 0
				? selectIds + " and DATEADD(SECOND, " + canonicalItemTimeDelay + ", modifiedtime) < GETDATE()"
				: selectIds;
	}
}
