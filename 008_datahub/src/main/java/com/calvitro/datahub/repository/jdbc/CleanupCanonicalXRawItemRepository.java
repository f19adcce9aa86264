package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.repository.CanonicalXRawItemBatchRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * class RawItem and CanonicalItem have relation they use a join table to connect each other
 * this class skips saving rows of this table when cleanup is enabled
 */
public class CleanupCanonicalXRawItemRepository implements CanonicalXRawItemBatchRepository {

    private CanonicalXRawItemBatchRepository batchRepository;
    private boolean cleanupEnabled;

    /**
     * With cleanup enabled this is a no-op, so no canonical/raw join rows are written. Otherwise
     * saving is delegated to batchRepository, which is only touched in that case.
     */
    @Override
    public void save(final String tenant, final List<CanonicalItem> canonicalItemList) {
        if (!cleanupEnabled) {
            batchRepository.save(tenant, canonicalItemList);
        }
    }

    @Override
    public long deleteByCompositionAction(final CompositionAction compositionAction) {
        return batchRepository.deleteByCompositionAction(compositionAction);
    }

    @Required
    public void setBatchRepository(final CanonicalXRawItemBatchRepository batchRepository) {
        this.batchRepository = batchRepository;
    }

    @Required
    public void setCleanupEnabled(final boolean cleanupEnabled) {
        this.cleanupEnabled = cleanupEnabled;
    }
}
