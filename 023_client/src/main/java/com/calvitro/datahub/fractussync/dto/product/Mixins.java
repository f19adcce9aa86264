package com.calvitro.datahub.fractussync.dto.product;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The mixin values of a product by mixin name, e.g. "inventory" to {"inStock": true}.
 */
public class Mixins
{
	private final Map<String, Object> additionalProperties = new HashMap<>();

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties()
	{
		return additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(final String name, final Object value)
	{
		additionalProperties.put(name, value);
	}
}
