/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * An attribute of a type. The kind of its referenced type tells how its values are converted.
 */
public abstract class Attribute
{
	private final String name;
	private final Class<?> clazz;
	private final AbstractTypeSystemType referencedType;
	private final ModifierInfo modifierInfo;

	/**
	 * @param clazz the Java class of the attribute's value
	 * @param referencedType the type of a single-valued attribute, null for collections and maps
	 */
	protected Attribute(final String name, final Class<?> clazz, final AbstractTypeSystemType referencedType,
			final boolean localized)
	{
		this.name = name;
		this.clazz = clazz;
		this.referencedType = referencedType;
		this.modifierInfo = new ModifierInfo(localized);
	}

	public Class<?> getClazz()
	{
		return clazz;
	}

	public String getFullClassName()
	{
		return clazz.getName();
	}

	public AbstractTypeSystemType getReferencedType()
	{
		return referencedType;
	}

	public ModifierInfo getModifierInfo()
	{
		return modifierInfo;
	}

	/**
	 * @return whether the attribute references a single managed object
	 */
	public boolean isAnyForeignKey()
	{
		return referencedType instanceof ManagedObjectType;
	}

	public boolean isAtomicType()
	{
		return referencedType instanceof AtomicType;
	}

	public boolean isEnum()
	{
		return referencedType instanceof EnumerationType;
	}

	public boolean isValueType()
	{
		return referencedType instanceof ValueType;
	}

	/**
	 * @return whether the attribute is a dynamic property rather than a declared one
	 */
	public boolean isProperty()
	{
		return false;
	}

	public boolean isCollection()
	{
		return false;
	}

	public boolean isMap()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
