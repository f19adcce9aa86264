package com.calvitro.datahub.persistence.jpa.util;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.persistence.jpa.mapping.HybrisManagedEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.persistence.Entity;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Table;
import javax.persistence.metamodel.EntityType;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.PropertyAccessor;
import org.springframework.beans.PropertyAccessorFactory;

/***
 * Reflection utility class. Allows to retrieve filtered fields list and set values by names.
 */
public class ReflectUtil {

	/***
	 * Cache of Entity class by entity names
	 */
	private final static ThreadLocal<Map<String, Class<? extends HybrisManagedEntity>>> entities = new ThreadLocal<>();


	/***
	 * Retrieves all fields that are annotated with specified annotation type. For all parents.
	 *
	 * @param targetClass
	 * 		the class to get annotated fields from. Cannot be null.
	 * @param annotationType
	 * 		the annotation type to find annotated fields for. Cannot be null.
	 * @param exclude
	 * 		if true fields that are not annotated with annotation would be returned.
	 *      if false fields that are annotated with annotationType would be returned
	 * @return the list of all class fields that annotated with specified annotation. Returns
	 * empty list if no fields are annotated with specified annotation.
	 */
	public static List<Field> getFields(final Class<?> targetClass, final Class<? extends Annotation> annotationType,
			final boolean exclude)
{
		Preconditions.checkNotNull(targetClass);
		Preconditions.checkNotNull(annotationType);

		final List<Field> fields = new ArrayList<>();

		// The declared fields include private and static ones but no inherited ones. Parents are
		// covered by the recursion below, which ends after Object, whose superclass is null.
		final Field[] ann = targetClass.getDeclaredFields();
		if (ArrayUtils.isNotEmpty(ann)) {
			// With exclude set, every field lacking the annotation is returned, statics included.
			final Predicate<Field> predicate = exclude ?
                (final Field f) -> f.getAnnotation(annotationType) == null :
                (final Field f) -> f.getAnnotation(annotationType) != null;

			Arrays.asList(ann).stream().filter(predicate).forEach((final Field f) -> fields.add(f));
		}

		// Searching in parent
		final Class<?> parent = targetClass.getSuperclass();
		if (parent != null) {
			// The result lists the subclass's fields first, then each ancestor's in turn up to
			// Object.
			fields.addAll(getFields(parent, annotationType, exclude));
		}

		return fields;
	}


	/***
	 * Retrieves all fields that are annotated with specified annotation type. For all parents.
	 *
	 * @param targetClass
	 * 		the class to get annotated fields from. Cannot be null.
	 * @param annotationType
	 * 		the annotation type to find annotated fields for. Cannot be null.
	 * @return the list of all class fields that annotated with specified annotation.
	 */
	public static List<Field> getFields(final Class<?> targetClass, final Class<? extends Annotation> annotationType)
{
		return getFields(targetClass, annotationType, false);
	}


	/***
	 * Retrieves persistence bean table name. The class must be annotated with 'Entity'; the name is
	 * taken from the 'Table' annotation, looking into parent entities if it is absent.
	 *
	 * @param targetClass
	 * 		the class to extract table name for.
	 * @return the persistence table name from 'Table' annotation or
	 * simple class name if nothing found.
	 */
	public static String getPersistenceTableName(final Class<?> targetClass)
{
		Preconditions.checkNotNull(targetClass);
		// A class without @Entity is rejected here with NullPointerException.
		Preconditions.checkNotNull(targetClass.getAnnotation(Entity.class));

		final Table table = targetClass.getAnnotation(Table.class);
		// Only a missing @Table climbs to an @Entity parent. A @Table with an empty name falls
		// back to this class's simple name. Example: B extends A, both @Entity, A has
		// @Table(name="items"). B without @Table gives "items"; B with a nameless @Table gives
		// "B".
		if (table != null) {
			// Table annotation exist
			final String tableName = table.name();
			if (StringUtils.isNotEmpty(tableName)) {
				return tableName;
			}
		} else {
			final Class<?> parent = targetClass.getSuperclass();
			if (parent != null && parent.getAnnotation(Entity.class) != null) {
				return getPersistenceTableName(parent);
			}
		}

		// Fall back to the simple class name
		return targetClass.getSimpleName();
	}


	/***
	 * Retrieves target class for provided entity name.
	 *
	 * @param entityManagerFactory
	 * 		the entity manager factory to get the class for.
	 * @param entityName
	 * 		the entity name to retrieve the class for.
	 * @return the entity class for provided entity manager factory by name.
	 */
	public static Class<? extends HybrisManagedEntity> getEntityByName(final EntityManagerFactory entityManagerFactory,
			final String entityName)
{
		Preconditions.checkNotNull(entityName, "Entity name must be supplied");

		// The cache is per thread and is dropped only by clean() on that same thread, so pooled
		// threads keep their entries between tasks.
		if (entities.get() == null) {
			entities.set(new HashMap<String, Class<? extends HybrisManagedEntity>>());
		}

		final Map<String, Class<? extends HybrisManagedEntity>> e = entities.get();

		// Entries are keyed by name only. Once a name is cached, the factory passed on later calls
		// is not consulted for it.
		Class<? extends HybrisManagedEntity> ent = e.get(entityName);
		// Unknown names are never cached, so each lookup of a missing name scans the metamodel
		// again and returns null.
		if (ent == null) {
			final Optional<EntityType<?>> entityType = entityManagerFactory.getMetamodel().getEntities().stream()
					.filter(en -> en.getName().equals(entityName)).findFirst();
			if (entityType.isPresent()) {
				ent = (Class<HybrisManagedEntity>) entityType.get().getJavaType();
				e.put(entityName, ent);
			}
		}

		return ent;
	}


	/***
	 * Allows to set properties on a bean by property name. The value provided in the map has to be the value
	 * of the property or it has to be converted to the value of the property during a casting. Retrieves
	 * value of property name from values and sets it to the property value.
	 *
	 * @param bean
	 * 		the bean to set the values to.
	 * @param values
	 * 		the property values to get the value from. Cannot be null.
	 * @param <T>
	 * 		the bean generic.
	 */
	public static <T extends HybrisManagedEntity> void setPropertyValues(final T bean,
			final Map<String, Object> values)
{
		Preconditions.checkNotNull(bean);
		Preconditions.checkNotNull(values);

        // Values are written through the bean's setters by property name with Spring type
        // conversion. A key with no writable property makes the call fail.
        final PropertyAccessor propertyAccessor = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        // forcedly set up all properties
        propertyAccessor.setPropertyValues(values);
	}


	/**
	 * Clean up thread local cache.
	 */
	public static void clean() {
		// This removes the map for this thread entirely; the next getEntityByName call starts with
		// an empty one.
		entities.remove();
	}
}
