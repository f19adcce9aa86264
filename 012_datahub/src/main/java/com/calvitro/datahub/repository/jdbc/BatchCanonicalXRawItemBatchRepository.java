package com.calvitro.datahub.repository.jdbc;

import com.google.common.collect.Lists;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.repository.CanonicalXRawItemBatchRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Decorates an {@link CanonicalXRawItemBatchRepository} to process items in (optional) batches. Forwards requests
 * including those batches unchanged to an underlying repository implementation.
 */
public class BatchCanonicalXRawItemBatchRepository implements CanonicalXRawItemBatchRepository
{
	/**
	 * Delegated processing for underlying data layer implementation.
	 */
	private CanonicalXRawItemBatchRepository delegate;

	/**
	 * The default size of when it is determined that a batch will be saved using batch processing.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;

	/**
	 * Possible size of data batches. Defaults to {@link #DEFAULT_BATCH_SIZE}.
	 */
	private int batchSize = DEFAULT_BATCH_SIZE;

	/**
	 * Splits only when the batch size is positive and there are more items than that. Otherwise,
	 * including for an empty list, the delegate gets one call with the list as is.
	 */
	@Override
	public void save(final String tenant, final List<CanonicalItem> canonicalItemList)
	{
		if (isBatchSizeLimited() && (canonicalItemList.size() > batchSize))
		{
			saveInBatches(tenant, canonicalItemList);
		}
		else
		{
			saveAll(tenant, canonicalItemList);
		}
	}

	/**
	 * Indicates if the batch will be split.
	 *
	 * @return true if the processing of the batch will be split.
	 */
	private boolean isBatchSizeLimited()
	{
		return batchSize > 0;
	}

	private void saveInBatches(final String tenant, final List<CanonicalItem> canonicalItemList)
	{
		// Batches are consecutive views of the input, all saved under the same tenant. For
		// example, 2500 items with batchSize 1000 give delegate calls of 1000, 1000 and 500.
		final List<List<CanonicalItem>> canonicalItemBatches = Lists.partition(canonicalItemList, batchSize);
		canonicalItemBatches.forEach(batch -> delegate.save(tenant, batch));
	}

	private void saveAll(final String tenant, final List<CanonicalItem> canonicalItemList)
	{
		delegate.save(tenant, canonicalItemList);
	}

	/**
	 * Sets the underlying {@link CanonicalXRawItemBatchRepository}.
	 *
	 * @param delegate underlying data access object
	 */
	@Required
	public void setDelegate(final CanonicalXRawItemBatchRepository delegate)
	{
		this.delegate = delegate;
	}

	
	/**
	 * Forwards the deletion to the underlying repository.
	 */
	@Override
	public long deleteByCompositionAction(final CompositionAction compositionAction)
	{
		// Not batched: the delegate's count is returned unchanged.
		return delegate.deleteByCompositionAction(compositionAction);
	}

	/**
	 * Sets the default size of when it is determined that a batch will be saved using batch processing.
	 *
	 * @param batchSize the batch size; a value &lt;= 0 disables splitting
	 */
	@Required
	public void setBatchSize(final int batchSize)
	{
		this.batchSize = batchSize;
	}
}
