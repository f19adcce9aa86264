package com.calvitro.datahub.service;

import com.calvitro.datahub.runtime.domain.CompositionAction;

/**
 * A service responsible for implementing the publication decomposition process; for each Target Item for Publication within
 * a Composite TargetSystemPublication it creates a {@code SubTargetSystemPublication} and splits the {@code TargetItem}s
 * evenly among them.
 */
public interface CanonicalItemDecompositionService {
    
    /**
     * Causes the identified {@code CompositeTargetSystemPublication} within the specified {@code CompositionAction} to
     * be composed into sub target system publications - {@code SubTargetSystemPublication}s . Creates a new sub publication
     * for each previously identified target item (grouped by item type). Also, existing {@code TargetItem}s that declare
     * the composite publication (and no other) are adopted by their respective new sub publications.
     *
     * @param compositionAction A Composition Action that includes all prepared decomposition actions as well as identifies
     *            the composite Publication for which the decomposition action is executing.
     * @throws com.calvitro.datahub.exceptions.HybrisRuntimeException if the provided arguments to the underlying sub services
     *             fails validation .
     * @throws com.calvitro.datahub.exceptions.HybrisConfigurationException when a Target Item Type code is an invalid type
     *             code representation of a class.
     */
    void decompose(CompositionAction compositionAction);
}
