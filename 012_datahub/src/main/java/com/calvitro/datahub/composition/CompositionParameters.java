package com.calvitro.datahub.composition;

import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import javax.annotation.concurrent.Immutable;

/**
 * A value object representing the incoming parameters to a composition operation.
 */
@Immutable
public class CompositionParameters {

	/**
	 * The fields are final, but the pool and action are stored as passed, not copied. Nulls are
	 * accepted and toString prints them as "null".
	 */
	private final DataHubPool pool;
	private final CompositionAction compositionAction;

	/**
	 * Creates a composition parameters instance with the specified pool and composite action.
	 *
	 * @param pool              the data pool
	 * @param compositionAction the action for the composition
	 */
	public CompositionParameters(final DataHubPool pool, final CompositionAction compositionAction) {
		this.pool = pool;
		this.compositionAction = compositionAction;
	}

	public DataHubPool getPool() {
		return pool;
	}

	public CompositionAction getCompositionAction() {
		return compositionAction;
	}

	@Override
	public String toString() {
		return "CompositionParameters{" +
				"pool=" + pool +
				", compositionAction=" + compositionAction +
				'}';
	}
}
