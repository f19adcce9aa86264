package com.calvitro.datahub.model;

/**
 * Reasons a composed canonical item gets the ERROR status.
 */
public enum CanonicalItemCompositionStatusDetail
{
	/**
	 * The integration key could not be generated.
	 */
	INVALID_PRIMARY_KEY,
	/**
	 * A localized value carried an invalid locale.
	 */
	INVALID_LOCALE
}
