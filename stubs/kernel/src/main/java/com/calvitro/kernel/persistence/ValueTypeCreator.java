/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.persistence;

import java.util.Map;

/**
 * Builds value type instances from their member values.
 */
public interface ValueTypeCreator
{
	/**
	 * @param typeCode the value type
	 * @param values member name to converted member value
	 * @return the value type instance
	 */
	Object constructValueType(String typeCode, Map<String, Object> values);
}
