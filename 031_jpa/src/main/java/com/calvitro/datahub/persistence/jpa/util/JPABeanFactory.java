package com.calvitro.datahub.persistence.jpa.util;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.persistence.jpa.mapping.HybrisManagedEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.Sequence;

import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * Is used to create JPA entities stored in the data base.
 */
public class JPABeanFactory {

	/***
	 * Logger
	 */
	private static final Logger log = LoggerFactory.getLogger(JPABeanFactory.class);

	/***
	 * IdGeneratorService instance.
	 */
	private final IdGenerationService idGenerationService;

	/***
	 * Sequence type converter instance.
	 */
	private final JpaSequenceTypeConverter sequenceTypeConverter;

	/***
	 * Ctor for Spring injection.
	 *
	 * @param idGenerationService
	 * 	is used to retrieve sequence next id for the entity.
	 * @param sequenceTypeConverter
	 *  is used to convert sequence to the simple type.
	 */
	public JPABeanFactory(final IdGenerationService idGenerationService, final JpaSequenceTypeConverter sequenceTypeConverter)
{
		this.idGenerationService = idGenerationService;
		this.sequenceTypeConverter = sequenceTypeConverter;
	}


	/***
	 * This method allows to create bean with assigned sequence.
	 * @param clazz
	 * 		the class of the bean.
	 * @param seq
	 * 	      the id sequence.
	 * @param <T>
	 * 		the generic
	 * @return the bean.
	 */
	public <T extends HybrisManagedEntity> T createBean(final Class<T> clazz, final Long seq) {
		Preconditions.checkNotNull(clazz);
		// Both checks fail fast with NullPointerException before anything is instantiated.
		Preconditions.checkNotNull(seq);

		// Any @Sequence fields are filled inside internalCreateBean, before the id is set, and
		// they draw separate values.
		final T bean = internalCreateBean(clazz);
		bean.setId(seq);
		return bean;
	}


	/***
	 * This method allows to create bean with assigned sequence.
	 *
	 * @param clazz
	 * 		the class of the bean.
	 * @param <T>
	 * 		the generic.
	 * @return the bean.
	 */
	public <T extends HybrisManagedEntity> T createBean(final Class<T> clazz)
	{
		Preconditions.checkNotNull(clazz);

		// 1. generate sequence
		final String tableName = ReflectUtil.getPersistenceTableName(clazz);
		// A class without @Entity already fails on the line above with NullPointerException,
		// before internalCreateBean can raise its IllegalArgumentException. The id takes the first
		// value of the table's sequence, and each @Sequence field takes a later one. So with two
		// such fields, one call consumes three values.
		final long seq = idGenerationService.generateSequenceId(tableName);

		return createBean(clazz, seq);
	}


	/***
	 * Allows to create a bean and initializes the type code property for it.
	 *
	 * @param clazz
	 * 		the bean class.
	 * @param <T>
	 * 		the generic.
	 * @return the created entity.
	 */
	private <T extends HybrisManagedEntity> T internalCreateBean(final Class<T> clazz)
	{
		// 1. Creating object
		try {
			// The @Entity check is inside the try, so its own IllegalArgumentException is caught
			// below and rethrown wrapped as a cause.
			final Entity entity = clazz.getAnnotation(Entity.class);
			if (entity == null) {
                throw new IllegalArgumentException("Cannot instantiate bean non annotated with @Entity or w/o entity name specified");
			}

			// This needs an accessible no-arg constructor; failures reach callers as
			// IllegalArgumentException.
			final T bean = clazz.newInstance();

			// 2. Setting type code.
			final String typeCode = entity.name() != null && !entity.name().isEmpty() ? entity.name() : clazz.getSimpleName();
			// An @Entity with no name yields the simple class name, for example "Product" for a
			// class Product.
			bean.setTypeCode(typeCode);

			// 3. Setting sequence property.
			updateSequenceValue(bean);

			return bean;
		} catch (final Exception e) {
			throw new IllegalArgumentException("Cannot instantiate bean of type " + clazz, e);
		}
	}


	/***
	 * This method will check for any fields with sequence property and update sequence value
	 * if found. Failures are logged and rethrown.
	 *
	 * @param bean
	 * 		the bean to check sequences for
	 * @param <T>
	 * 		the entity type parameter.
	 */
	private <T extends HybrisManagedEntity> void updateSequenceValue(final T bean)
	{

		// Sequence failures are logged and rethrown, so no bean is returned with the affected fields
		// left at their defaults.
		try {
			final List<Field> annFields = ReflectUtil.getFields(bean.getClass(), Sequence.class);
			if (!annFields.isEmpty()) {
				final String tableName = ReflectUtil.getPersistenceTableName(bean.getClass());
				for (final Field field : annFields) {
					final long seqValue = idGenerationService.generateSequenceId(tableName);
					// The long is converted to the field's type, for example to an Integer for an
					// Integer field.
					final Object value = sequenceTypeConverter.convertToAtomicType(field.getType(), seqValue);

					field.setAccessible(true);
					field.set(bean, value);
				}

			}
		} catch (final Exception e) {
			log.error("Failed to set sequence property.", e);
			throw new IllegalStateException("Failed to set sequence property.", e);
		}
	}
}
