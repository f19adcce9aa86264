/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.persistence.conversion;

import com.calvitro.kernel.typesystem.model.AbstractTypeSystemType;
import com.calvitro.kernel.typesystem.model.Attribute;

/**
 * Converts raw values, e.g. text from an import file, into values the persistence accepts.
 */
public interface ValueConverter
{
	Object convertRawValueToTarget(Attribute descriptor, Object value);

	Object convertRawValueToTarget(AbstractTypeSystemType type, Object value);
}
