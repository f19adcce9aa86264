package com.calvitro.datahub.composition;

import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Defines an API to allow the automatic composition of items to proceed on a per DataHubPool basis.
 */
public interface AutoCompositionDecisionStrategy
{
	/**
	 * Makes the decision, if the composition is supposed to be run.
	 *
	 * @param pool - A {@link DataHubPool}.
	 * @return A <code>boolean</code> - <br>{@code true}, if the composition of the item can be run.
	 * <br>{@code false}, otherwise.
	 */
	boolean isCompositionAutomaticFor(final DataHubPool pool);
}
