package com.calvitro.datahub.service.sequence.impl;

import com.google.common.base.Preconditions;
import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.persistence.jpa.SequenceService;
import com.calvitro.datahub.service.sequence.SequenceProvider;
import com.calvitro.datahub.service.sequence.ServiceException;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * DefaultSequenceService is a High level sequence service for the application. It tries to keep high throughput of
 * sequence invocations related to sequence providers invocations. It automatically recovers from a problems with when
 * sequence provider fails to generate next number because of DB or other problems. The service keeps sequences with
 * their tenant reference. Notice that keeping reference of sequences in this service is normal while in the sequence
 * providers direct DB access is used (if uses DB).
 *
 */
public class DefaultSequenceService implements SequenceService, InitializingBean {
	/** logger constant. */
	public static final Logger LOG = LoggerFactory.getLogger(DefaultSequenceService.class);


	private final ConcurrentHashMap<String, Sequence> sequences = new ConcurrentHashMap<>();


	private TenantContextService tenantContextService;
	private PlatformTransactionManager transactionManager;
	private SequenceProvider sequenceProvider;
	private int cacheSize;
	private int maxAttempts;


	/**
	 * The key joins tenant and name with SEQ_SEPARATOR, so the same name under different tenants
	 * gives separate sequences. putIfAbsent makes every thread share one Sequence object, which
	 * also serves as the lock.
	 */
	private Sequence getSequence(final String tenantId, final String sequenceName) {
		final String key = String.format("%s%s%s", tenantId, SequenceProvider.SEQ_SEPARATOR, sequenceName);
		Sequence sequence = sequences.get(key);
		if (sequence == null) {
			sequence = new Sequence();
			final Sequence previous = sequences.putIfAbsent(key, sequence);
			if (previous != null) {
				sequence = previous;
			}
		}
		return sequence;
	}


	@Override
	public long getNextNumber(final String sequenceName) {
		final String tenantId = tenantContextService.getCurrentTenant();
		final Sequence sequence = getSequence(tenantId, sequenceName);
		// The lock is per sequence, so different sequences do not block each other. It is held
		// during provider calls, so only one thread refills a given sequence at a time.
		synchronized (sequence) {
			// we've found the sequence and we have exclusive access over it within the thread - lets be sure we'll not
			// do anything wrong!
			if (sequence.currentValue < sequence.cachedValue) {
				// still some values cached, returning directly from cache.
				final long nextNumber = ++sequence.currentValue;
				LOG.trace("Returning next cached number '{}' from sequence '{}' for tenant '{}'", String.valueOf(nextNumber), sequenceName, tenantId);
				return nextNumber;
			}
			// no value cached any more, lets get some new and and check if it looks correctly
			long nextNumber = 0;
			// 0 means the provider failed, for example after a conflicting update or a concurrent
			// create. Each attempt runs in its own transaction. With maxAttempts of 0 or less, no
			// attempt is made.
			for (int i = 0; i < maxAttempts && nextNumber == 0; i++) {
				nextNumber = invokeSequenceProviderInTransaction(tenantId, sequenceName);
			}
			// After every attempt returns 0 the call fails instead of handing out 0.
			if (nextNumber == 0) {
				throw new ServiceException(
						"Unable to obtain next sequence number. Sequence name: " + sequenceName + ", tenantId: " + tenantId + "," + " number of attempts: " + maxAttempts);
			}
			// we've got next bunch of numbers
			sequence.currentValue = nextNumber - cacheSize;
			// The provider returns the top of the reserved block. For a new sequence with
			// cacheSize 5 it returns 6: 1 is returned now and 2..6 later from the cache. With
			// cacheSize 0 every call goes to the provider.
			sequence.cachedValue = nextNumber;
			LOG.trace("Returning next number '{}' from sequence '{}' for tenant '{}'", String.valueOf(nextNumber), sequenceName, tenantId);
			return sequence.currentValue;
		}
	}


	private long invokeSequenceProviderInTransaction(final String tenantId, final String sequenceName) {
		// REQUIRES_NEW commits the reservation on its own, so numbers stay reserved even if the
		// caller's transaction rolls back.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		return transactionTemplate.execute(transactionStatus -> {
			return Long.valueOf(sequenceProvider.getNextNumber(sequenceName, cacheSize));
		});
	}


	@Required
	public void setTenantContextService(final TenantContextService tenantContextService) {
		this.tenantContextService = tenantContextService;
	}


	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}


	@Required
	public void setCacheSize(final int cacheSize) {
		Preconditions.checkArgument(cacheSize >= 0, "Cache size must be 0 or bigger!");
		this.cacheSize = cacheSize;
	}


	@Required
	public void setMaxAttempts(final int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}


	@Override
	public void afterPropertiesSet() throws Exception {
		// A missing provider fails at startup instead of on the first getNextNumber call.
		if (sequenceProvider == null) {
			throw new ServiceException("Please configure a valid SequenceProvider in application context");
		}
	}


	public SequenceProvider getSequenceProvider() {
		return sequenceProvider;
	}


	/**
	 * Sets the sequence provider to be used by the service. See {@link SequenceProvider} for allowed implementations.
	 *
	 * @param sequenceProvider sequence provider implementation (required).
	 */
	@Required
	public void setSequenceProvider(final SequenceProvider sequenceProvider) {
		this.sequenceProvider = sequenceProvider;
	}

	private static class Sequence {
		long currentValue = 0;
		long cachedValue = 0;
	}
}
