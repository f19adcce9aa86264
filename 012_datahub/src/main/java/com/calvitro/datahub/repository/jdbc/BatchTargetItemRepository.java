package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.repository.TargetItemBatchRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Decorator for the TargetItemBatchRepository which allows for setting the maximum batch size for
 * processing the target items.
 */
public class BatchTargetItemRepository implements TargetItemBatchRepository
{
	/**
	 * The default size of when it is determined that a batch will be saved using batch processing.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;
	
	/**
	 * The actual repository which will save the data.
	 */
	private TargetItemBatchRepository delegate;
	
	/**
	 * The size of the batch of target items. When the size of the input is above this amount, the batch will
	 * be split and sent to the underlying repository in chunks.
	 * The default is 1000. A value &lt;= 0 means that the entire batch will be saved in one call to the
	 * underlying, i.e. no subdivision.
	 */
	private int batchSize = DEFAULT_BATCH_SIZE;
	
	/**
	 * Splits only when the batch size is positive and there are more items than that. Otherwise
	 * the delegate's result is returned directly.
	 */
	@Override
	public List<TargetItem> save(final List<TargetItem> targetItemList)
	{
		return isBatchSizeLimited() && (targetItemList.size() > this.batchSize)
				? saveInBatches(targetItemList)
				: saveAll(targetItemList);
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
	 * Saves the complete batch of target items by splitting the target items into multiple calls to the
	 * underlying data layer for processing.
	 *
	 * @param targetItemList - the target items to save.
	 */
	private List<TargetItem> saveInBatches(final List<TargetItem> targetItemList)
	{
		// Each chunk's results are appended in chunk order, so the combined list follows the input
		// order as far as the delegate keeps order within a chunk.
		final List<TargetItem> result = new ArrayList<>(targetItemList.size());
		final Iterator<TargetItem> iter = targetItemList.iterator();
		while (iter.hasNext()) {
			// Each chunk is a fresh list of at most batchSize items. For example, 2500 items with
			// batchSize 1000 give chunks of 1000, 1000 and 500.
			final List<TargetItem> batch = new ArrayList<>(this.batchSize);
			for (int cnt = 0; cnt < this.batchSize && iter.hasNext(); cnt++)
			{
				batch.add(iter.next());
			}		
			result.addAll(this.delegate.save(batch));
		}		
		return result;
	}
	
	/**
	 * Forwards the processing of the batch to the underlying data layer without any changes. 
	 *
	 * @param targetItemList - the target items to save.
	 */
	private List<TargetItem> saveAll(final List<TargetItem> targetItemList)
	{
		return this.delegate.save(targetItemList);
	}
	
	/**
	 * Sets the actual underlying data layer implementation repository which will perform the work.
	 *
	 * @param delegate - the data layer that is being decorated.
	 */
	@Required
	public void setDelegate(final TargetItemBatchRepository delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Sets the maximum batch size for processing the target item batch.
	 *
	 * @param batchSize - the batch size.
	 */
	public void setBatchSize(final int batchSize)
	{
		this.batchSize = batchSize;
	}
}
