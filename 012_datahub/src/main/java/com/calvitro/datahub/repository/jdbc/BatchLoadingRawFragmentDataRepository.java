package com.calvitro.datahub.repository.jdbc;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.repository.RawFragmentDataRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Delegates saving in fixed size chunks.
 */
public class BatchLoadingRawFragmentDataRepository implements RawFragmentDataRepository
{
	/**
	 * The default size of when it is determined that a batch will be saved using batch processing.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;

	/**
	 * The actual repository which will save the data.
	 */
	private RawFragmentDataRepository delegate;

	/**
	 * The size of the batch of raw fragment data. When the size of the input is above this amount, the jdbc statement
	 * will be split and sent to the RDBMS in chunks. The actual database hit will be determined by the value of
	 * {@link #transactionSize}, where the commit of the statement will occur.
	 * The default is 1000. A value &lt;= 0 means that the entire batch will be saved in one statement to the
	 * underlying, i.e. no subdivision.
	 */
	private int statementBatchSize = DEFAULT_BATCH_SIZE;
	
	/**
	 * Number of items per database transaction. A value of 0 or less puts the whole list in one
	 * transaction, and the field is 0 if never set.
	 */
	private int transactionSize;
	
	private PlatformTransactionManager transactionManager;


	/**
	 * Every save goes through transactional chunks. An empty list starts no transaction and never
	 * calls the delegate.
	 */
	@Override
	public void save(final DataLoadingAction dataLoadingAction, final DataHubPool dataHubPool, final List<RawFragmentData> rawFragmentDataList)
	{
		saveInTransactions(dataLoadingAction, dataHubPool, rawFragmentDataList);
	}

	/**
	 * Cuts the list into consecutive ranges of transactionSize items, each saved in its own
	 * transaction. For example, 2500 items with transactionSize 1000 give the ranges [0,1000),
	 * [1000,2000) and [2000,2500). A failure stops the loop, but ranges saved before it stay
	 * committed.
	 */
	protected void saveInTransactions(final DataLoadingAction dataLoadingAction, final DataHubPool dataHubPool,
			final List<RawFragmentData> rawFragmentDataList)
	{
		int txnStartIndex = 0;
		// With a size of 0 or less, the first range covers the whole list. The start index then
		// reaches the list size and the loop ends after one pass.
		int txnEndIndex = this.transactionSize <= 0 ? rawFragmentDataList.size() : this.transactionSize;
		while (txnStartIndex < rawFragmentDataList.size()) {
			final int startIndex = txnStartIndex;
			final int endIndex = txnEndIndex;
			// Math.min keeps the last range inside the list. The range passed on is a subList
			// view, not a copy.
			saveInTransaction(dataLoadingAction, dataHubPool, rawFragmentDataList.subList(startIndex, Math.min(endIndex, rawFragmentDataList.size())));
			txnStartIndex = txnEndIndex;
			txnEndIndex += this.transactionSize;
		}
	}

	protected void saveInTransaction(final DataLoadingAction dataLoadingAction, final DataHubPool dataHubPool,
			final List<RawFragmentData> rawFragmentDataList)
	{
		// A new template is made per range. It commits when the callback returns normally and
		// rolls back on a runtime exception.
		final TransactionTemplate tt = new TransactionTemplate(this.transactionManager);
		tt.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
			{
				// Statement batches sit inside the current transaction range, so all delegate
				// calls for one range commit or roll back together.
				if (isBatchSizeLimited() && (rawFragmentDataList.size() > statementBatchSize))
				{
					saveInStatementBatches(dataLoadingAction, dataHubPool, rawFragmentDataList);
				}
				else
				{
					saveAll(dataLoadingAction, dataHubPool, rawFragmentDataList);
				}				
			}
		});
	}
	
	/**
	 * Indicates if the batch will be split.
	 *
	 * @return true if the processing of the batch will be split.
	 */
	private boolean isBatchSizeLimited()
	{
		return this.statementBatchSize > 0;
	}

	/**
	 * Saves the complete batch of raw fragment data by splitting it into statements executed on the underlying data layer for processing.
	 *
	 * @param dataLoadingAction - the data loading action
	 * @param dataHubPool - the pool that the raw fragment data belongs to.
	 * @param rawFragmentDataList - the raw fragment data to save.
	 */
	private void saveInStatementBatches(final DataLoadingAction dataLoadingAction, final DataHubPool dataHubPool, final List<RawFragmentData> rawFragmentDataList)
	{
		final Iterator<RawFragmentData> iter = rawFragmentDataList.iterator();
		while (iter.hasNext()) {
			// Each statement batch is a fresh list. For example, a range of 1000 with
			// statementBatchSize 300 gives batches of 300, 300, 300 and 100.
			final List<RawFragmentData> batch = new ArrayList<>(this.statementBatchSize);
			for (int cnt = 0; cnt < this.statementBatchSize && iter.hasNext(); cnt++)
			{
				batch.add(iter.next());
			}		
			this.delegate.save(dataLoadingAction, dataHubPool, batch);
		}
	}
	
	/**
	 * Forwards the processing of the batch to the underlying data layer without any changes.
	 *
	 * @param dataLoadingAction - the data loading action
	 * @param dataHubPool - the pool that the raw fragment data belongs to.
	 * @param rawFragmentDataList - the raw fragment data to save.
	 */
	private void saveAll(final DataLoadingAction dataLoadingAction, final DataHubPool dataHubPool, final List<RawFragmentData> rawFragmentDataList)
	{
		this.delegate.save(dataLoadingAction, dataHubPool, rawFragmentDataList);
	}

	/**
	 * Sets the actual underlying data layer implementation repository which will perform the work.
	 *
	 * @param delegate - the data layer that is being decorated.
	 */
	@Required
	public void setDelegate(final RawFragmentDataRepository delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Sets the maximum statement batch size for processing the raw fragment data.
	 *
	 * @param statementBatchSize - the batch size.
	 */
	public void setStatementBatchSize(final int statementBatchSize)
	{
		this.statementBatchSize = statementBatchSize;
	}

	/**
	 * Sets the number of raw fragment data items that will be included in each database transaction.
	 * If the value is &le; zero, then the entire collection will be defined as a single transaction.
	 *
	 * @param transactionSize the number of items per transaction
	 */
	@Required
	public void setTransactionSize(final int transactionSize)
	{
		this.transactionSize = transactionSize;
	}

	/**
	 * Sets the transaction manager responsible for defining the transaction boundaries.
	 *
	 * @param transactionManager the transaction manager
	 */
	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
