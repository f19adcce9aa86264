package com.calvitro.datahub.sapidocintegration.grouping;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.ParseException;
import org.springframework.expression.spel.standard.SpelExpression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * A grouping handler that applies to a composition group when any of the keys generated from its items is
 * <code>null</code>, empty or starts with "null". Each instance gets its own order, increasing in order of creation.
 */
public class FilterKeysGroupingHandler extends FilterAbstractGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(FilterKeysGroupingHandler.class);
	/**
	 * Shared by all instances: orders start at 100000 and each new handler takes the next value,
	 * so a handler created later always gets a higher order.
	 */
	private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(100000);
	private static final SpelExpressionParser PARSER = new SpelExpressionParser();
	private SpelExpression[] spels;

	public FilterKeysGroupingHandler()
	{
		this.order = ORDER_PROVIDER.getAndIncrement();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		// Check if the raw/canonical types are what we want
		final List<T> items = cg.getItems();
		// Only the first item's type is checked, and an empty group throws
		// IndexOutOfBoundsException here instead of returning false.
		if (!this.rawItemType.equals(items.get(0).getType()))
		{
			return false;
		}
		final List<CanonicalAttributeDefinition> keyAttributes = cg.getKeyTransformations();
		if (!this.canonicalItemType.equals(keyAttributes.get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType()))
		{
			return false;
		}

		// The expressions are parsed once, from the key attributes of the first group that reaches
		// this point, and reused for every later group.
		if (spels == null)
		{
			try
			{
				spels = keyAttributes.stream().map(CanonicalAttributeDefinition::getReferenceAttribute)
						.map(String::intern)
						.map(PARSER::parseRaw).toArray(SpelExpression[]::new);
			}
			catch (ParseException e)
			{
				LOGGER.error(
						"FilterKeysGroupingHandler error with rawType='{}' & canonicalType='{}' converting keyAttributes='{}' at SpelExpression='{}' message1='{}' message2='{}'",
						this.rawItemType, this.canonicalItemType, keyAttributes, e.getExpressionString(), e.getMessage(),
						e.toDetailedString());
				// After logging, the parse failure still reaches the caller, and spels stays null,
				// so the next call parses again.
				throw e;
			}
		}

		final StandardEvaluationContext evaluationContext = new StandardEvaluationContext();
		final int n = items.size();
		for (int i = 0; i < n; i++)
		{
			// Evaluate the key attributes
			evaluationContext.setRootObject(items.get(i));
			for (int j = 0; j < spels.length; j++)
			{
				// Each key expression must yield a String or null, or the cast throws
				// ClassCastException. The first invalid key in any item makes the whole group
				// applicable.
				if (isInvalid((String) spels[j].getValue(evaluationContext, null)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the associated value is <code>null</code>, the empty string, or starts with "null".
	 * 
	 * @param value
	 *           - value to check
	 * @return <code>true</code> if the value is <code>null</code>, the empty string or starts with <code>null</code>;
	 *         <code>false</code> otherwise.
	 */
	protected boolean isInvalid(final String value)
	{
		// Any value with the prefix counts, e.g. "null_001", not only the literal "null".
		return value == null || value.isEmpty() || value.startsWith("null");
	}
}
