package com.calvitro.datahub.composition;

import java.util.List;

/**
 * Returns the rule handlers for the composition process.
 */
public interface CompositionRuleHandlerRegistry
{
	/**
	 * Provides the rule handlers.
	 *
	 * @return The list of rule handlers.
	 */
	List<CompositionRuleHandler> getRuleHandlers();
}
