package com.calvitro.datahub.persistence.jpa.util;

import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.TypeDescriptor;

/**
 * Converts sequence values to other atomic types.
 */
public class JpaSequenceTypeConverter {

	/***
	 * Conversion service instance.
	 */
	private final ConversionService conversionService;

	/***
	 * Ctor for Spring injection.
	 *
	 * @param conversionService
	 * 		the conversion service to use
	 */
	public JpaSequenceTypeConverter(final ConversionService conversionService)
{
		this.conversionService = conversionService;
	}


	/**
	 * Converts given number to described atomic type.
	 *
	 * @param type
	 * 		the atomic type the parameter should be converted to.
	 * @param o
	 * 		the sequence value
	 * @return converted type.
	 */
	public Object convertToAtomicType(final Class<?> type, final Object o)
{
		// A null value is allowed only for non-primitive targets.
		if (o == null) {
		    if (type.isPrimitive()) {
                throw new IllegalStateException("Primitive should have value, null value instead");
			}
			return null;
		}

		Object ret = null;
		// This asks whether the value's class fits the target type. A Long to a Long or Object
		// field passes directly; a Long to an Integer field or a primitive long goes through the
		// ConversionService.
		if (isAssignable(o.getClass(), type)) {
			// Can be applied directly
			ret = o;
		} else {

			if (conversionService.canConvert(o.getClass(), type)) {
				// An array value is converted to its own array class, not to type.
				Class<?> targetType = o.getClass().isArray() ? o.getClass() : type;
                ret = conversionService.convert(o, TypeDescriptor.valueOf(o.getClass()), TypeDescriptor.valueOf(targetType));
			} else {
                throw new IllegalArgumentException("Unsupported atomic type conversion from " + o.getClass() + " to " + type);
			}
		}

		return ret;
	}


	/***
	 * Checks if real def is assignable to default declared defDecl as part of the reflection.
	 *
	 * @param realDef
	 * 		is a class of the original field.
	 * @param defDecl
	 * 		is a class of the field metamodel.
	 * @return true or false.
	 */
	private boolean isAssignable(final Class<?> realDef, final Class<?> defDecl)
{
		if (realDef == null || defDecl == null) {
			return false;
		}

		return defDecl.isAssignableFrom(realDef);
	}
}
