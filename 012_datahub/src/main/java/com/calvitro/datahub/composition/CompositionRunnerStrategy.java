package com.calvitro.datahub.composition;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;

import java.util.Optional;

/**
 * A interface defining the strategy on how to run compositions.
 */
public interface CompositionRunnerStrategy
{
	/**
	 * Runs a chain of {@link CompositionRuleHandler}s for the specified composition
	 * group.
	 *
	 * @param group      - A {@link CompositionGroup} instance.
	 * @param ruleAction - An {@link Optional} of {@link CompositionAction}.
	 * @return - An {@link Optional} of {@link CanonicalItem}.
	 */
	Optional<CanonicalItem> runChain(final CompositionGroup<? extends RawItem> group,
			final Optional<CompositionAction> ruleAction) throws CompositionException;
}
