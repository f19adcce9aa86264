package com.calvitro.datahub.facade.composition;

/**
 * Facade service for initiating composition process.
 *
 */
public interface CompositionPhaseFacade
{
	/**
	 * Initiates the composition process for the given pool.
	 *
	 * @param poolId
	 *           identifier of the pool containing raw items to be composed.
	 */
	void initiateComposition(long poolId);
}
