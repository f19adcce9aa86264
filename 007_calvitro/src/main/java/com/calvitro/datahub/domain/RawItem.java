/*
 * Declares a raw data item with a primitive long id, a status and two text fields whose getters
 * Bean Validation limits to 255 characters; these size constraints still accept null.
 */
package com.calvitro.datahub.domain;

import com.calvitro.kernel.api.PropertyAware;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Base Raw Item interface.
 *
 */
public interface RawItem extends BaseDataItem, PropertyAware
{
	public static final String _TYPECODE = "RawItem";

	@Size(max = 255)
	String getIsoCode();

	void setIsoCode(final String isoCode);

	@Size(max = 255)
	String getExtensionSource();

	void setExtensionSource(final String extensionSource);

	RawItemStatusType getStatus();

	void setStatus(final RawItemStatusType status);

	@NotNull
	long getRawItemId();

	void setRawItemId(final long rawItemId);
}
