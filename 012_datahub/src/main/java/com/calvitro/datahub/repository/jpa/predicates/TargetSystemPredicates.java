package com.calvitro.datahub.repository.jpa.predicates;

import com.calvitro.datahub.domain.jpa.entities.QTargetSystemEntity;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * A {@link com.mysema.query.types.Predicate} builder for handling creation of query predicates useful with JPA types
 * intended for transforming business specific parameters into JPA criteria query predicates used during searches.
 * <p>
 * The provided methods are intended to match satisfied and specific JPA persisted type instances.
 */
public class TargetSystemPredicates {

    /**
     * Creates a predicate for Target Systems that have the specified name
     * @param name a non-null name of a target system.
     * @return a BooleanExpression for matching the specified conditional
     */
    public static BooleanExpression hasName(final String name) {
        // Equality on targetSystemName. The argument is not asserted here, unlike the checks in
        // TargetItemPredicates.
        return QTargetSystemEntity.targetSystemEntity.targetSystemName.eq(name);
    }

    /**
     * Creates a predicate for Target Systems that have the specified id
     * @param id a non-null id of a target system.
     * @return a BooleanExpression for matching the specified conditional
     */
    public static BooleanExpression hasId(final Long id) {
        // Takes a boxed Long, unlike idGreaterThan's primitive long, so a null can be passed
        // through to eq.
        return QTargetSystemEntity.targetSystemEntity.id.eq(id);
    }
}
