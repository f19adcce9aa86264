/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem;

import com.calvitro.kernel.api.exceptions.TypeCodeNotFoundException;
import com.calvitro.kernel.typesystem.model.ManagedObjectType;

import javax.persistence.EntityManagerFactory;

/**
 * The managed object types: the JPA entities of an entity manager factory, by entity name.
 */
public class TypeSystem
{
	private final EntityManagerFactory entityManagerFactory;

	public TypeSystem(final EntityManagerFactory entityManagerFactory)
	{
		this.entityManagerFactory = entityManagerFactory;
	}

	/**
	 * @throws TypeCodeNotFoundException if no entity has that name
	 */
	public ManagedObjectType getManagedObjectType(final String typeCode)
	{
		return entityManagerFactory.getMetamodel().getEntities().stream().filter(e -> e.getName().equals(typeCode))
				.findFirst().<ManagedObjectType> map(ManagedObjectType::new)
				.orElseThrow(() -> new TypeCodeNotFoundException("Unknown type code " + typeCode));
	}
}
