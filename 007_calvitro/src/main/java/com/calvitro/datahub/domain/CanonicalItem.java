/*
 * Declares a data item with a required numeric id and status, two text fields limited to 255
 * characters, and a set of publication statuses; the Bean Validation constraints apply to the
 * getters.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.kernel.api.PropertyAware;

import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Base Canonical Item interface
 *
 */
public interface CanonicalItem extends BaseDataItem, PropertyAware
{
	/**
	 * Hides the _TYPECODE inherited from BaseDataItem, so CanonicalItem._TYPECODE yields
	 * "CanonicalItem" while BaseDataItem._TYPECODE keeps its own value.
	 */
	public static final String _TYPECODE = "CanonicalItem";

	@NotNull
	Long getCanonicalItemId();

	@NotNull
	CompositionStatusType getStatus();

	@Size(max = 255)
	String getCompositionStatusDetail();

	@Size(max = 255)
	String getIntegrationKey();
	
	Set<CanonicalItemPublicationStatus> getPublicationStatuses();

	void setCanonicalItemId(final Long canonicalItemId);

	void setStatus(final CompositionStatusType status);

	void setCompositionStatusDetail(final String compositionStatusDetail);

	void setIntegrationKey(final String integrationKey);
	
	void setPublicationStatuses(final Set<CanonicalItemPublicationStatus> publicationStatuses);
}
