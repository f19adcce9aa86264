/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

import com.calvitro.kernel.api.HybrisId;

import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.PluralAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.Type;

/**
 * A JPA entity. Its attributes are read from the entity's metamodel; a reference to it is a {@link HybrisId}.
 */
public class ManagedObjectType extends AbstractTypeSystemType
{
	private final EntityType<?> entityType;

	public ManagedObjectType(final EntityType<?> entityType)
	{
		super(entityType.getName(), entityType.getJavaType());
		this.entityType = entityType;
	}

	/**
	 * @return the attribute, or null if the entity has none of that name
	 */
	public Attribute getAttribute(final String name)
	{
		return entityType.getAttributes().stream().filter(a -> a.getName().equals(name)).findFirst()
				.map(ManagedObjectType::toAttribute).orElse(null);
	}

	/**
	 * @return whether the entity keeps dynamic properties, i.e. has {@code setProperty(String, Object)}
	 */
	public boolean isPropertyAware()
	{
		try
		{
			getClazz().getMethod("setProperty", String.class, Object.class);
			return true;
		}
		catch (final NoSuchMethodException e)
		{
			return false;
		}
	}

	@Override
	public Class<?> getBackingClazz()
	{
		return HybrisId.class;
	}

	private static Attribute toAttribute(final javax.persistence.metamodel.Attribute<?, ?> attribute)
	{
		if (attribute instanceof javax.persistence.metamodel.MapAttribute)
		{
			final javax.persistence.metamodel.MapAttribute<?, ?, ?> map = (javax.persistence.metamodel.MapAttribute<?, ?, ?>) attribute;
			return new MapAttribute(attribute.getName(), attribute.getJavaType(), toType(map.getKeyType()),
					toType(map.getElementType()));
		}
		if (attribute instanceof PluralAttribute)
		{
			final PluralAttribute<?, ?, ?> plural = (PluralAttribute<?, ?, ?>) attribute;
			return new CollectionAttribute(attribute.getName(), attribute.getJavaType(),
					plural.getCollectionType() == PluralAttribute.CollectionType.SET, toType(plural.getElementType()));
		}
		return new ClassAttribute(attribute.getName(), toType(((SingularAttribute<?, ?>) attribute).getType()));
	}

	private static AbstractTypeSystemType toType(final Type<?> type)
	{
		if (type instanceof EntityType)
		{
			return new ManagedObjectType((EntityType<?>) type);
		}
		return type.getJavaType().isEnum() ? new EnumerationType(type.getJavaType()) : new AtomicType(type.getJavaType());
	}
}
