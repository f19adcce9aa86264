package com.calvitro.datahub.service.spel.impl;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.spel.ItemResolver;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;
import org.springframework.expression.spel.SpelEvaluationException;
import org.springframework.expression.spel.SpelMessage;

/**
 * Implementation of the {@link MethodExecutor} executing the SpEL {@code resolve(...)} method on a
 * {@link BaseDataItem} target by delegating the lookup of the referred item to an {@link ItemResolver}.
 */
class ResolveMethodExecutor implements MethodExecutor
{
    private ItemResolver itemResolver;
    private DataHubFeedService feedService;

    /**
     * Executes the actual method logic of resolving referred item based on pool name and search conditions.
     * The first argument should be a type of the integration object for which the referred item should be looked for.
     * The second argument is optional and represents a pool name where the item should be looked for. If the argument is
     * a search condition encoded as {@code attribute_name=value} then the referred item is looked in the current one pool.
     * The following arguments are also optional and represents attribute values to match in the referred item. If the
     * second argument represents a pool name then all the search conditions should follow after a pool name.
     * @param context the current evaluation context placed with current item being transformed
     * @param target the current item placed withing evaluation context that has to be dereferenced
     * @param arguments integration object type and others:  {@code referred_type[, pool_name][, attr_name = value]*}
     * @return the referred item found by the item resolver
     * @throws SpelEvaluationException in case {@code pool_name} is passed as the second argument and this pool does not exist
     */
    @Override
    public TypedValue execute(final EvaluationContext context, final Object target, final Object... arguments) throws AccessException
    {
        // Assertions run only with -ea; ResolveMethodHandler already matches only BaseDataItem
        // targets with at least one String argument.
        assert (arguments.length >= 1) : "The resolve method should not allow a call "
                + "with not matching number of referredType of parameters";
        assert (target instanceof BaseDataItem) : "Resolve method should not be applicable if the target is not a base data item";

        // The type is checked before the pool lookup, so an unknown type fails first.
        final String referredType = ensureCorrectItemType((String) arguments[0]);
        final String poolName = determinePoolName(arguments);
        final BaseDataItem ctxItem = (BaseDataItem) target;
        // With no pool name given, the context item's pool is used.
        final DataHubPool pool = poolName != null ? retrievePool(poolName) : ctxItem.getDataPool();
        final String[] params = extractSearchCriteria(arguments);
        final Object result = itemResolver.resolve(context, (BaseDataItem) target, referredType, pool, params);
        return new TypedValue(result);
    }

    /**
     * Only the second argument can name a pool, and only if it has no '='. E.g.
     * resolve('Product','pool1','code=x') searches pool1, while resolve('Product','code=x')
     * searches the item's pool.
     */
    private String determinePoolName(final Object[] arguments)
    {
        if (arguments.length > 1)
        {
            final String param = (String) arguments[1];
            return isSearchCondition(param) ? null : param;
        }
        return null;
    }

    private DataHubPool retrievePool(final String name)
    {
        // An unknown pool name is an evaluation error, not a missing reference.
        final DataHubPool pool = feedService.findPoolByName(name);
        if (pool == null)
        {
            final IllegalArgumentException ex = new IllegalArgumentException("Pool '" + name + "' does not exist");
            throw new SpelEvaluationException(SpelMessage.EXCEPTION_DURING_METHOD_INVOCATION, ex);
        }
        return pool;
    }

    /**
     * Keeps every argument after the type that contains '='; arguments without '=' past the second
     * are ignored.
     */
    private String[] extractSearchCriteria(final Object[] arguments)
    {
        final List<String> criteria = new LinkedList<>();
        for (int i = 1; i < arguments.length; ++i)
        {
            final String argValue = (String) arguments[i];
            if (isSearchCondition(argValue))
            {
                criteria.add(argValue);
            }
        }
        return criteria.toArray(new String[criteria.size()]);
    }

    private boolean isSearchCondition(final String argValue)
    {
        // An '=' anywhere counts, so a pool name containing '=' is treated as a condition.
        return argValue.contains("=");
    }

    private String ensureCorrectItemType(final String type)
    {
        validateContextObjectType(type);
        return type;
    }

    /**
     * Checks if the {@code type} declared in the expression is a valid canonical item type.
     * @param type a typed declared on the SpEL expression
     */
    protected void validateContextObjectType(final String type)
    {
        // Unknown types are reported as SpEL TYPE_NOT_FOUND before any lookup runs.
        if (!CanonicalItem.isValidType(type))
        {
            throw new SpelEvaluationException(SpelMessage.TYPE_NOT_FOUND, type);
        }
    }

    @Required
    public void setItemResolver(final ItemResolver resolver)
    {
        this.itemResolver = resolver;
    }

    @Required
    public void setFeedService(final DataHubFeedService service)
    {
        this.feedService = service;
    }
}
