/*
 * Evaluates SpEL expressions against a data item: transform makes the item the root object of the
 * calling thread's evaluation context, takes the parsed expression from a cache keyed by its text
 * (parsing it on a miss) and evaluates it, wrapping any evaluation failure in
 * TransformationExpressionException. setSpelCompilerModeId builds the parser, and initialize
 * installs a per-thread context factory. That factory reads the method resolvers and bean factory
 * only when a thread first calls transform. So initialize and every setter must run before the
 * first transform.
 */
package com.calvitro.datahub.service.spel.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.service.spel.TransformationExpressionException;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.expression.BeanFactoryResolver;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.MethodResolver;
import org.springframework.expression.spel.SpelCompilerMode;
import org.springframework.expression.spel.SpelParserConfiguration;
import org.springframework.expression.spel.standard.SpelExpression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * Implementation of the {@link TransformationExpressionProcessor} that is using Spring Expression Language (SpEL)
 * For this processor implementation expressions are evaluated against the item being transformed, which is set as the
 * root object of a per-thread evaluation context. Parsed expressions are cached by their text.
 * <p>
 * The evaluation context registers a {@link BaseDataItemPropertyAccessor} to read item attributes, the configured
 * method resolvers and a bean resolver backed by the bean factory.
 * @see org.springframework.expression.MethodResolver
 */
class CompilableSpelExpressionProcessor implements TransformationExpressionProcessor, BeanFactoryAware
{
    private static final Logger logger = LoggerFactory.getLogger(CompilableSpelExpressionProcessor.class.getName());
    /**
     * One evaluation context per thread, because transform() changes the context's root object on
     * every call; per processor, so that the method resolvers are those of this server's beans.
     */
    private ThreadLocal<StandardEvaluationContext> threadContext;
    /**
     * Concurrent because threads share the cache; two threads missing the same text may both parse
     * it, and the later put replaces the earlier entry.
     */
    private final Map<String, SpelExpression> expressionsMapCache = new ConcurrentHashMap<>();
    private BeanFactory beanFactory;
    private List<MethodResolver> methodResolvers;
    private ExpressionParser parser;
    private SpelParserConfiguration spelParserConfiguration;

    /**
     * Every value except DEFAULT is converted with SpelCompilerMode.valueOf by name, so those
     * names must match that enum's constants.
     */
    public enum SpelCompilerModeId
    {
        DEFAULT, OFF, IMMEDIATE, MIXED
    }

    @PostConstruct
    public void initialize()
    {
        threadContext = new ThreadLocal<StandardEvaluationContext>()
        {
            @Override
            protected StandardEvaluationContext initialValue()
            {
                final StandardEvaluationContext context = new StandardEvaluationContext();
                context.addPropertyAccessor(new BaseDataItemPropertyAccessor());
                // Adds the configured resolvers after whatever resolvers the new context already
                // holds; the list is copied per context, so later changes to it only reach
                // contexts built afterwards.
                context.getMethodResolvers().addAll(methodResolvers);
                context.setBeanResolver(new BeanFactoryResolver(beanFactory));
                return context;
            }
        };
    }

    @Override
    public Object transform(final BaseDataItem src, final String expr)
    {
        final StandardEvaluationContext context = threadContext.get();
        // The context is reused by every transform on this thread, so the root must be replaced on
        // each call before evaluation.
        context.setRootObject(src);
        logger.trace("Transforming by expression {}", expr);
        // A null expression skips the cache and yields null; a parse failure thrown here is
        // outside the try, so it surfaces as the "Could not parse" exception rather than being
        // wrapped again.
        final SpelExpression expression = (expr != null) ? getSpelExpressionInternal(expr) : null;
        try
        {
            return (expression != null ? expression.getValue(context) : null);
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage());
            throw new TransformationExpressionException("Could not transform by expression " + expr, e);
        }
    }

    SpelExpression getSpelExpressionInternal(final String expr)
    {
        SpelExpression spelExpression = expressionsMapCache.get(expr);
        // A miss for blank text returns null and stores nothing, so blank text is checked again on
        // every call.
        if (Objects.isNull(spelExpression))
        {
            spelExpression = getNewSpelExpressionInternal(expr);
            if (Objects.nonNull(spelExpression))
            {
                expressionsMapCache.put(expr, spelExpression);
            }
        }
        return spelExpression;
    }

    SpelExpression getNewSpelExpressionInternal(final String expr)
    {
        try
        {
            // Blank text gives null instead of being parsed, so transform(item, "  ") returns null
            // without evaluating anything.
            final SpelExpression spelExpression = StringUtils.isBlank(expr) ? null
                    : (SpelExpression) parser.parseExpression(expr);
            return spelExpression;
        }
        catch (final Exception e)
        {
            throw new TransformationExpressionException("Could not parse by expression " + expr, e);
        }
    }

    SpelParserConfiguration getSpelParserConfiguration()
    {
        return this.spelParserConfiguration;
    }

    @Required
    public void setSpelCompilerModeId(final SpelCompilerModeId aSpelCompilerModeId)
    {
        Preconditions.checkNotNull(aSpelCompilerModeId, "SpEL compiler mode cannot be NULL");
        if (!aSpelCompilerModeId.equals(SpelCompilerModeId.DEFAULT))
        {
            // For example OFF becomes SpelCompilerMode.OFF, and compiled expression classes are
            // loaded through this class's loader.
            final SpelCompilerMode spelCompilerMode = SpelCompilerMode.valueOf(aSpelCompilerModeId.name());
            this.spelParserConfiguration = new SpelParserConfiguration(spelCompilerMode, this.getClass().getClassLoader());
        }
        else
        {
            this.spelParserConfiguration = new SpelParserConfiguration();
        }
        // The cache is not cleared here, so expressions parsed before a later call keep the
        // configuration they were parsed with.
        this.parser = new SpelExpressionParser(this.spelParserConfiguration);
    }

    @Required
    public void setMethodResolvers(final List<MethodResolver> resolvers)
    {
        this.methodResolvers = resolvers;
    }

    @Override
    public void setBeanFactory(final BeanFactory factory) throws BeansException
    {
        // Wrapped in a BeanFactoryResolver when each thread's context is first built, which lets
        // expressions reference beans from this factory.
        this.beanFactory = factory;
    }
}
