package com.calvitro.datahub.persistence.jpa.mapping.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repository bean annotation interface. Defines the id of the repository.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RepositoryBean {
	/**
	 * Retrieves the repository's id or allows to set it.
	 * @return the id of the repository.
	 */
	String id();
}
