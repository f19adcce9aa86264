/*
 * Keeps the rule handlers in ascending order: the list is sorted once when it is set, so
 * getRuleHandlers returns them in running order.
 */
package com.calvitro.datahub.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.composition.CompositionRuleHandlerRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the CompositionRuleHandlers of the Spring context, sorted by their order.
 */
public class DefaultCompositionRuleHandlerRegistry implements CompositionRuleHandlerRegistry
{
	private List<CompositionRuleHandler> ruleHandlers;

	@Override
	public List<CompositionRuleHandler> getRuleHandlers()
	{
		// Before any list is set, a new empty list is returned, so callers never receive null.
		return ruleHandlers != null ? ruleHandlers : new ArrayList<>();
	}

	public void setRuleHandlers(final List<CompositionRuleHandler> ruleHandlers)
	{
		// A null argument leaves the earlier list unchanged.
		if (ruleHandlers != null)
		{
			// The sort is stable, so handlers with equal order keep their injected position.
			this.ruleHandlers = ruleHandlers.stream().sorted(Comparator.comparing(CompositionRuleHandler::getOrder)).collect(Collectors.toList());
		}
	}
}
