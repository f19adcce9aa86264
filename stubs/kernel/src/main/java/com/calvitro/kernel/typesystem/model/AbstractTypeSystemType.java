/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A type of the type system: its code and its Java class.
 */
public abstract class AbstractTypeSystemType
{
	private final String typeCode;
	private final Class<?> clazz;

	protected AbstractTypeSystemType(final String typeCode, final Class<?> clazz)
	{
		this.typeCode = typeCode;
		this.clazz = clazz;
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public Class<?> getClazz()
	{
		return clazz;
	}

	/**
	 * @return the class a value of this type is held as when it is referenced
	 */
	public Class<?> getBackingClazz()
	{
		return clazz;
	}

	@Override
	public String toString()
	{
		return typeCode;
	}
}
