/*
 * Jackson reads every JSON property of this object into the map, name to schema URI, and writes
 * each entry back as a property.
 */
package com.calvitro.datahub.fractussync.dto.product;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The schema of each mixin of a product, by mixin name.
 */
public class MixinSchemas
{
	private final Map<String, URI> additionalProperties = new HashMap<>();

	@JsonAnyGetter
	public Map<String, URI> getAdditionalProperties()
	{
		return additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(final String name, final URI value)
	{
		// A repeated name keeps its last URI.
		additionalProperties.put(name, value);
	}
}
