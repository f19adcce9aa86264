package com.calvitro.datahub.runtime.domain;

import java.util.List;

/**
 * Composite target system publication, as the hub's services see it; persisted by {@code CompositeTargetSystemPublicationEntity}.
 */
public interface CompositeTargetSystemPublication extends TargetSystemPublication
{
	String _TYPECODE = "CompositeTargetSystemPublication";

	List<SubTargetSystemPublication> getSubTargetSystemPublications();

	void setSubTargetSystemPublications(List<SubTargetSystemPublication> value);

	void addSubTargetSystemPublication(SubTargetSystemPublication value);

	Long getCanonicalItemCount();

	void setCanonicalItemCount(Long canonicalItemCount);

	/**
	 * The error and ignored counters are kept only by bean proxies of the test builders; stored publications
	 * have none.
	 */
	default void setIgnoredCount(final Long count)
	{
		throw new UnsupportedOperationException("setIgnoredCount");
	}

	default void setExternalErrorCount(final Long count)
	{
		throw new UnsupportedOperationException("setExternalErrorCount");
	}

	default void setInternalErrorCount(final Long count)
	{
		throw new UnsupportedOperationException("setInternalErrorCount");
	}
}
