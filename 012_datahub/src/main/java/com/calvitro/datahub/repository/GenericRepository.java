package com.calvitro.datahub.repository;

import java.util.List;

/**
 * Generic interface for entity repositories.
 *
 * @param <T> the entity class
 */
public interface GenericRepository<T>
{
	/**
	 * Finds the entity with the given id.
	 *
	 * @param id
	 *           entity id
	 * @return the matching entity or {@code null} if not found
	 */
	T findOne(final Long id);

	/**
	 * Returns all instances of the type.
	 *
	 * @return all instances
	 */
	List<T> findAll();

	/**
	 * Creates a new entity instance.
	 *
	 * @return the created entity
	 */
	T createNew();

	/**
	 * Saves a given entity. Use the returned instance for further operations as the save operation might have changed the
	 * entity instance completely.
	 *
	 * @param entity the entity to save
	 * @return the saved entity
	 */
	T save(T entity);

	/**
	 * Saves a given entity. Use the returned instance for further operations as the save operation might have changed the
	 * entity instance completely. Flushes any outstanding changes to the underlying persistence.
	 *
	 * @param entity the entity to save
	 * @return the saved entity
	 */
	T saveAndFlush(T entity);

	/**
	 * Saves the given entities.
	 *
	 * @param entities the entities to save
	 */
	void save(Iterable<T> entities);

	/**
	 * Flush the repository's persistence context
	 */
	void flush();

	/**
	 * Deletes the given entity.
	 *
	 * @param entity the entity to delete
	 */
	void delete(T entity);

	/**
	 * Deletes the given collection of entities.
	 * 
	 * @param entities the entities to delete
	 */
	void delete(Iterable<T> entities);
	
	/**
	 * Deletes all entities managed by the repository.
	 */
	void deleteAll();

	/**
	 * Checks if the entity with the given ID exists.
	 *
	 * @param entityId the entity ID
	 * @return {@literal true} if the matching entity was found, {@literal false} if not
	 */
	boolean exists(final String entityId);

}
