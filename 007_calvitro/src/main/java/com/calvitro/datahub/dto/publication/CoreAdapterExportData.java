package com.calvitro.datahub.dto.publication;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * A request of the commerce platform for a page of the items of a type in a publication.
 */
public class CoreAdapterExportData {

	private final Long targetSystemPublicationId;
	private final String targetName;
	private final String itemType;
	private final String languageLocale;
	private final String fields;
	private final long lastProcessedId;
	private final int pageSize;

	/**
	 * @param targetName name of the target system
	 * @param languageLocale language of the localized attributes; null for a block that is not localized
	 * @param fields comma separated attribute names
	 * @param lastProcessedId the page starts after the item with this id
	 */
	public CoreAdapterExportData(final Long targetSystemPublicationId, final String targetName, final String itemType,
			final String languageLocale, final String fields, final long lastProcessedId, final int pageSize) {
		this.targetSystemPublicationId = targetSystemPublicationId;
		this.targetName = targetName;
		this.itemType = itemType;
		this.languageLocale = languageLocale;
		this.fields = fields;
		this.lastProcessedId = lastProcessedId;
		this.pageSize = pageSize;
	}

	public Long getTargetSystemPublicationId() {
		return targetSystemPublicationId;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getItemType() {
		return itemType;
	}

	/**
	 * @return the locale of the language, or null for a block that is not localized (callback URLs carry "locale=")
	 */
	public Locale getLanguageLocale() {
		return StringUtils.isBlank(languageLocale) ? null : new Locale(languageLocale);
	}

	public String getFields() {
		return fields;
	}

	public long getLastProcessedId() {
		return lastProcessedId;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @return true if no attribute is requested, so there is no data to export
	 */
	public boolean impliesNoData() {
		return StringUtils.isBlank(fields);
	}
}
