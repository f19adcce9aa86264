package com.calvitro.datahub.domain;

import java.util.Optional;
import java.util.Set;

/**
 * Raw item metadata, as the hub's services see it; persisted by {@code RawItemMetadataEntity}.
 */
public interface RawItemMetadata extends ItemMetadata
{
	String _TYPECODE = "RawItemMetadata";

	Set<RawAttributeModelDefinition> getRawAttributeDefinitions();

	void setRawAttributeDefinitions(Set<RawAttributeModelDefinition> value);

	void addRawAttributeDefinition(RawAttributeModelDefinition value);

	Optional<RawAttributeModelDefinition> getRawAttributeDefinition(String name);
}
