package com.calvitro.datahub.service.spel;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import org.springframework.expression.EvaluationContext;

/**
 * Resolves the item a context item refers to in a transformation expression.
 */
public interface ItemResolver
{
    /**
     * Finds the item of {@code type} matching the "attribute=value" {@code conditions}, in {@code pool} or, when it is
     * {@code null}, in the pool of {@code ctxItem}.
     *
     * @throws TransformationExpressionException if no item can be found
     */
    Object resolve(EvaluationContext ctx, BaseDataItem ctxItem, String type, DataHubPool pool, String... conditions);
}
