package com.calvitro.datahub.service.spel.impl;

import com.calvitro.datahub.composition.key.IncompleteKeyException;
import com.calvitro.datahub.composition.key.IntegrationKeyGenerator;
import com.calvitro.datahub.composition.key.KeyGenerationException;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.spel.IncompleteLookupKeyException;
import com.calvitro.datahub.service.spel.InvalidLookupKeyException;
import com.calvitro.datahub.service.spel.ItemResolver;
import com.calvitro.datahub.service.spel.MissingReferenceException;
import com.calvitro.datahub.service.spel.TransformationExpressionException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.spel.SpelMessage;
import org.springframework.expression.spel.SpelParseException;

/**
 * The default implementation of the {@link ItemResolver} in SpEL context.
 * <p>
 * Resolving references relies on looking for canonical item existing in the database being pointed by the reference that
 * is held by the context canonical item (e.g. item for which transformation expression is being processed). The referred
 * item is looked for in the specified pool or if not provided using the pool where the context item belongs to.
 */
public class DefaultItemResolver implements ItemResolver
{
    private static final Logger logger = LoggerFactory.getLogger(DefaultItemResolver.class.getName());

    private CanonicalItemService itemService;
    private IntegrationKeyGenerator integrationKeyGenerator;

    /**
     * Resolves chained reference to be an object to which conditions of conditions points.
     * The search for the reference is constrained by the pool of the context item {@code ctxItem}.
     * @param ctx a context describing current processing environment
     * @param ctxItem current context item used as the baseline for resolution
     * @param type a referred type of the reference context item : {@link CanonicalItem#getIntegrationObjectCode()}
     * @param conditions a referred item search criteria represented as chain of string param=value separated.
     * @return the found canonical item referred by the context one
     * @throws SpelParseException if conditions do not contain equal sign thus do not represent key-value pair
     *                                  MissingReferenceException if conditions do not match any item
     *                                  IncompleteLookupKeyException if conditions lead to incomplete integration key
     */
    public Object resolve(final EvaluationContext ctx, final BaseDataItem ctxItem, final String type, final String... conditions)
    {
        // A null pool makes the lookup use the context item's own pool.
        return resolve(ctx, ctxItem, type, null, conditions);
    }

    /**
     * Resolves chained reference to be an object to which conditions of conditions points.
     * In case the provided pool is null, this resolver assume that the referred element belongs to the same pool as
     * {@code ctxItem}. If provided pool is not null the referred item would be looked in this pool.
     * @param ctx a context describing current processing environment
     * @param ctxItem current context item used as the baseline for resolution
     * @param type a referred type of the reference context item : {@link CanonicalItem#getIntegrationObjectCode()}
     * @param pool a pool where the referred item should be looked for
     * @param conditions a referred item search criteria represented as chain of string param=value separated.
     * @return the found canonical item referred by the context one
     * @throws SpelParseException if conditions do not contain equal sign thus do not represent key-value pair
     *                                  MissingReferenceException if conditions do not match any item
     *                                  IncompleteLookupKeyException if conditions lead to incomplete integration key
     */
    @Override
    public Object resolve(final EvaluationContext ctx, final BaseDataItem ctxItem, final String type, final DataHubPool pool,
            final String... conditions)
    {
        try
        {
            return resolveReference(ctxItem, type, pool, conditions);
        }
        catch (final KeyGenerationException e)
        {
            logger.warn("Reference to " + type + " is not complete.", e);
            if (e instanceof IncompleteKeyException)
            {
                throw new IncompleteLookupKeyException("Reference to " + type + " is not complete.");
            }
            else
            {
                throw new InvalidLookupKeyException(e.getMessage());
            }
        }
    }

    private Object resolveReference(final BaseDataItem fromItem, final String type, final DataHubPool p, final String[] conditions)
    {
        // An explicit pool takes precedence over the pool of the item being transformed.
        final DataHubPool pool = p != null ? p : fromItem.getDataPool();
        // Null or empty conditions switch to a lookup by the integration key computed from the
        // context item; otherwise the conditions are the search criteria.
        final Object referenceItem = conditions != null && conditions.length != 0
                ? lookupReferencedItem(pool, type, conditions)
                : lookupReferencedItemByMatchingKey(type, fromItem, pool);
        // Both lookup paths report a missing item the same way; deepToString prints "null" when
        // conditions is null.
        if (referenceItem == null)
        {
            throw new MissingReferenceException(
                    "No reference canonical item found with a type: " + type + ", and conditions: " + Arrays.deepToString(conditions));
        }
        return referenceItem;
    }

    private Object lookupReferencedItemByMatchingKey(final String referredType, final BaseDataItem fromItem, final DataHubPool pool)
    {
        final String key = calculateIntegrationKey(referredType, fromItem);
        return itemService.findLatestValidItem(referredType, key, pool);
    }

    /**
     * Only canonical and raw items can yield a key; any other BaseDataItem type throws.
     */
    private String calculateIntegrationKey(final String type, final BaseDataItem ctxItem)
    {
        if (ctxItem instanceof CanonicalItem)
        {
            return integrationKeyGenerator.calculateIntegrationKey(type, (CanonicalItem) ctxItem);
        }
        else if (ctxItem instanceof RawItem)
        {
            return integrationKeyGenerator.calculateIntegrationKeyFromRawItem(type, (RawItem) ctxItem);
        }
        throw new TransformationExpressionException("Cannot calculate integrationKey from item type" + ctxItem.getType());
    }

    private Object lookupReferencedItem(final DataHubPool pool, final String referredType, final String[] conditions)
    {
        final Map<String, ?> searchCriteria = toMap(conditions);
        return itemService.findLatestValidItem(referredType, searchCriteria, pool);
    }

    /**
     * Values stay strings, and a repeated name keeps the last value, e.g. {"code=a", "code=b"}
     * gives code -> "b".
     */
    private Map<String, ?> toMap(final String[] conditions)
    {
        final Map<String, Object> map = new HashMap<>();
        for (final String cond : conditions)
        {
            final int separatorIdx = findSeparator(cond);
            // Splits at the first '=', so values may contain '=': "name=a=b" gives name -> "a=b".
            map.put(cond.substring(0, separatorIdx), cond.substring(separatorIdx + 1));
        }
        return map;
    }

    private int findSeparator(final String cond)
    {
        // Checked only when assertions are enabled; otherwise a null condition fails at indexOf
        // with NullPointerException.
        assert cond != null : "Condition cannot be null when created from the SpEL resolve() expression";
        final int idx = cond.indexOf('=');
        // Rejects a missing '=', an empty name ("=x") and an empty value ("x="); the error is
        // reported at position 0.
        if (idx > 0 && idx != cond.length() - 1)
        {
            return idx;
        }
        throw new SpelParseException(0, SpelMessage.EXCEPTION_DURING_METHOD_INVOCATION,
                new Object[] { new IllegalArgumentException(String
                        .format("Incorrect attribute value specification: %s. Expected attribute_name=value format.", cond)) });
    }

    @Required
    public void setItemService(final CanonicalItemService service)
    {
        this.itemService = service;
    }

    @Required
    public void setIntegrationKeyGenerator(final IntegrationKeyGenerator integrationKeyGenerator)
    {
        this.integrationKeyGenerator = integrationKeyGenerator;
    }
}
