package com.calvitro.datahub.persistence.jpa.util;

import com.calvitro.datahub.persistence.jpa.mapping.HybrisManagedEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

/**
 * Repository interface for Y type of objects.
 * Inherits standard Spring Data JPA repository features.
 *
 * @param <T>
 * 		the generic type
 */
public interface YJpaRepository<T extends HybrisManagedEntity> extends
		JpaRepository<T, String>,
		JpaSpecificationExecutor<T>,
		QueryDslPredicateExecutor<T>
{
}
