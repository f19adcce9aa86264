package com.calvitro.datahub.domain;

/**
 * Item metadata, as the hub's services see it; persisted by {@code ItemMetadataEntity}.
 */
public interface ItemMetadata
{
	String _TYPECODE = "ItemMetadata";

	String getItemType();

	void setItemType(String value);

	String getDescription();

	void setDescription(String value);

	Long getItemMetadataId();

	void setItemMetadataId(Long value);
}
