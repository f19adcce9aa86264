package com.calvitro.datahub.domain;

import java.util.Set;

/**
 * Canonical item metadata, as the hub's services see it; persisted by {@code CanonicalItemMetadataEntity}.
 */
public interface CanonicalItemMetadata extends ItemMetadata
{
	String _TYPECODE = "CanonicalItemMetadata";

	Set<CanonicalAttributeModelDefinition> getCanonicalAttributeDefinitions();

	void setCanonicalAttributeDefinitions(Set<CanonicalAttributeModelDefinition> value);

	Set<TargetItemMetadata> getTargetItemTypes();

	void setTargetItemTypes(Set<TargetItemMetadata> value);

	void addCanonicalAttributeDefinition(CanonicalAttributeModelDefinition value);

	void addTargetItemType(TargetItemMetadata value);

	/**
	 * Only bean proxies of the metadata builders keep a document id; stored metadata has none.
	 */
	default void setDocumentId(final String documentId)
	{
		throw new UnsupportedOperationException("setDocumentId");
	}
}
