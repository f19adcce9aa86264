package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.RawItemStatusCount;

/**
 * Constructs a series of RawItemStatusCount instances
 */
public class RawItemStatusCountBuilder {

	/**
	 * Holds defaults and set values. build copies the four fields into a newly created instance on
	 * each call.
	 */
	private final RawItemStatusCount sample;

	public RawItemStatusCountBuilder() {
	    sample = JavaBeanGenerator.create(RawItemStatusCount.class);

	    //set defaults: no pool and zero counts
	    sample.setPool(null);
		sample.setIgnoredCount(0L);
		sample.setPendingCount(0L);
		sample.setProcessedCount(0L);
	}
	/**
	 * Instantiates a new builder
	 *
	 * @return an instance of this class, for chaining
	 */
	public static RawItemStatusCountBuilder rawItemStatusCount() {
		return new RawItemStatusCountBuilder();
	}

	/**
	 * Sets the pool of the status count to point to a pool
	 *
	 * @param builder builder, for chaining
	 */
	public RawItemStatusCountBuilder withPool(final DataHubPoolBuilder builder) {
		// The pool is built at call time. Later changes to the DataHubPoolBuilder are not seen.
		return withPool(builder.build());
	}

	/**
	 * Sets the pool of the status count to point to a pool
	 *
	 * @param pool a DataPool instance
	 */
	public RawItemStatusCountBuilder withPool(final DataHubPool pool) {
		this.sample.setPool(pool);
		return this;
	}

	/**
	 * Sets the processed count
	 *
	 * @param processedCount an arbitrary 'processed count'
	 */
	public RawItemStatusCountBuilder withProcessedCount(final long processedCount) {
		this.sample.setProcessedCount(processedCount);
		return this;
	}

	/**
	 * Sets the pending count
	 *
	 * @param pendingCount an arbitrary 'pending count'
	 */
	public RawItemStatusCountBuilder withPendingCount(final long pendingCount) {
		this.sample.setPendingCount(pendingCount);
		return this;
	}

	/**
	 * Sets the ignored count
	 *
	 * @param ignoredCount an arbitrary 'ignored count'
	 */
	public RawItemStatusCountBuilder withIgnoredCount(final long ignoredCount) {
		this.sample.setIgnoredCount(ignoredCount);
		return this;
	}

	/**
	 * Copies only the four fields that this builder sets.
	 */
	public RawItemStatusCount build() {
		final RawItemStatusCount lsc =
				JavaBeanGenerator.create(RawItemStatusCount.class);

		lsc.setIgnoredCount(this.sample.getIgnoredCount());
		lsc.setProcessedCount(this.sample.getProcessedCount());
		lsc.setPendingCount(this.sample.getPendingCount());
		lsc.setPool(this.sample.getPool());
		return lsc;
	}
}
