package com.calvitro.datahub.repository.jpa.predicates;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.domain.jpa.entities.QManagedTargetItemEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.TargetSystemPublicationEntity;
import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.Collection;

import org.springframework.data.domain.Sort;

/**
 * A {@link com.mysema.query.types.Predicate} builder for handling creation of query predicates that are useful with JPA types
 * intended for transforming business specific parameters into JPA criteria query predicates used during searches.
 * <p>
 * The provided methods are intended to match satisfied and specific JPA persisted type instances.
 */
public class TargetItemPredicates {
    /**
     * Spring Data sort on the entity property "id", ascending. The string must match the mapped id
     * property name.
     */
    public static final Sort SORT_TARGET_ITEM_ID_ASC = new Sort(Sort.Direction.ASC, "id");

    /**
     * Querydsl form of the same ascending id order. Paired with idGreaterThan and the last id
     * read, the next query resumes after that id.
     */
    public static final OrderSpecifier<Long> ORDER_ID_ASC = QManagedTargetItemEntity.managedTargetItemEntity.id.asc();

    /**
     * Creates a predicate for Managed Target Items that match the specified type.
     * @param typeClass a non-null simple name of a type class.
     * @return a BooleanExpression for matching the specified conditional
     */
    public static BooleanExpression hasType(final String typeClass) {
        // The simple name "TargetItem" itself is rejected, as is null. This is checked only when
        // assertions are enabled (-ea).
        assert typeClass != null && !typeClass.equals("TargetItem");
        return QManagedTargetItemEntity.managedTargetItemEntity.itemType.eq(typeClass);
    }

    /**
     * Creates a predicate for Managed Target Items that are contained within the publications specified.
     * @param pubs a non-empty list of non-null publications.
     * @return a BooleanExpression for matching the specified conditional
     */
    public static BooleanExpression hasPublications(final Collection<? extends TargetSystemPublication> pubs) {
        // Only null and null elements are checked, and only with assertions enabled. An empty
        // collection is not checked here.
        assert pubs != null && !pubs.contains(null);
        return QManagedTargetItemEntity.managedTargetItemEntity.targetSystemPublication.in((Collection) pubs);
    }

    /**
     * Creates a predicate for Managed Target Items whose id is greater than the specified id.
     *
     * @param id must be a valid id value to query against.
     * @return A BooleanExpression for matching the specified conditional
     */
    public static BooleanExpression idGreaterThan(final long id) {
        // This is a strict comparison, so the given id itself is excluded.
        return QManagedTargetItemEntity.managedTargetItemEntity.id.gt(id);
    }
}
