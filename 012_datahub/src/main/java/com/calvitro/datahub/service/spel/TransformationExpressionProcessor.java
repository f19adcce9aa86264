package com.calvitro.datahub.service.spel;

import com.calvitro.datahub.model.BaseDataItem;

/**
 * Evaluates transformation expressions against data items.
 */
public interface TransformationExpressionProcessor
{
    /**
     * Evaluates the expression with the item as root; {@code null} for a null or blank expression.
     *
     * @throws TransformationExpressionException if the expression cannot be parsed or evaluated
     */
    Object transform(BaseDataItem item, String expression);
}
