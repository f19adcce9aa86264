package com.calvitro.datahub.repository.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.repository.CanonicalItemBatchRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Decorator for the CanonicalItemBatchRepository which allows for setting the maximum batch size for
 * saving the canonical items.
 */
public class BatchCanonicalItemRepository implements CanonicalItemBatchRepository
{
	/**
	 * The default size of when it is determined that a batch will be saved using batch processing.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;
	
	/**
	 * The actual repository which will save the data.
	 */
	private CanonicalItemBatchRepository delegate;
	
	/**
	 * The size of the batch of canonical items. When the size of the input is above this amount, the batch will
	 * be split and sent to the underlying repository in chunks.
	 * The default is 1000. A value &lt;= 0 means that the entire batch will be saved in one call to the
	 * underlying, i.e. no subdivision.
	 */
	private int batchSize = DEFAULT_BATCH_SIZE;
	
	/**
	 * Splits only when a positive batch size is set and the input is larger than it, so a list of
	 * exactly batchSize items goes through in one call. Either way the returned count is the size
	 * of the input list, and the delegate's own return value is not used.
	 */
	@Override
	public int save(final CompositionAction compositionAction, final DataHubPool dataHubPool, final List<CanonicalItem> canonicalItemList)
	{
		if (isBatchSizeLimited() && (canonicalItemList.size() > this.batchSize))
		{
			saveInBatches(compositionAction, dataHubPool, canonicalItemList);
			return canonicalItemList.size();
		}
		else
		{
			saveAll(compositionAction, dataHubPool, canonicalItemList);
			return canonicalItemList.size();
		}
	}
	
	/**
	 * Indicates if the batch will be split.
	 *
	 * @return true if the processing of the batch will be split.
	 */
	private boolean isBatchSizeLimited()
	{
		return this.batchSize > 0;
	}
	
	/**
	 * Saves the complete batch of canonical items by splitting the canonical items onto multiple calls to the
	 * underlying data layer for processing.
	 *
	 * @param compositionAction - the composition action
	 * @param dataHubPool - the pool that the canonical items belong to.
	 * @param canonicalItemList - the canonical items to save.
	 */
	private void saveInBatches(final CompositionAction compositionAction, final DataHubPool dataHubPool, final List<CanonicalItem> canonicalItemList)
	{
		// Lists.partition gives consecutive views of the input, with the last one possibly
		// shorter. For example, 2500 items with batchSize 1000 give delegate calls of 1000, 1000
		// and 500. The input list must not change structurally while these batches are saved.
		final List<List<CanonicalItem>> canonicalItemBatches = Lists.partition(canonicalItemList, this.batchSize);
		canonicalItemBatches.forEach(batch -> {
			this.delegate.save(compositionAction, dataHubPool, batch);
		});
	}
	
	/**
	 * Forwards the processing of the batch to the underlying data layer without any changes. 
	 *
	 * @param compositionAction - the composition action
	 * @param dataHubPool - the pool that the canonical items belong to.
	 * @param canonicalItemList - the canonical items to save.
	 */
	private void saveAll(final CompositionAction compositionAction, final DataHubPool dataHubPool, final List<CanonicalItem> canonicalItemList)
	{
		this.delegate.save(compositionAction, dataHubPool, canonicalItemList);
	}
	
	/**
	 * Sets the actual underlying data layer implementation repository which will perform the work.
	 *
	 * @param delegate - the data layer that is being decorated.
	 */
	@Required
	public void setDelegate(final CanonicalItemBatchRepository delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * Sets the maximum batch size for processing the canonical item batch.
	 *
	 * @param batchSize - the batch size.
	 */
	public void setBatchSize(final int batchSize)
	{
		this.batchSize = batchSize;
	}

	/**
	 * Not split: the whole list and the status go to the delegate as received.
	 */
	@Override
	public int saveNewOrUpdateStatus(final List<CanonicalItem> canonicalItemList, final CompositionStatusType status)
	{
		return this.delegate.saveNewOrUpdateStatus(canonicalItemList, status);
	}
	
}
