/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.persistence.metadata;

/**
 * Gives the metadata of the dynamic properties of property-aware types.
 */
public interface MetadataProvider
{
	/**
	 * @return the definition, or null when the property has none
	 */
	MetadataDefinition getMetadataDefinition(String typeCode, String propertyName);

	/**
	 * Metadata of one dynamic property.
	 */
	interface MetadataDefinition
	{
		boolean isLocalized();

		Class<?> getPropertyType();
	}
}
