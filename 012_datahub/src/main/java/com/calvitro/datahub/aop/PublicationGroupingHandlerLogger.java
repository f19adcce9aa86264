/*
 * Around advice for publication grouping calls. At trace level it logs the incoming canonical item
 * and target item creation context, and then the canonical items returned. It does not log the
 * passed objects directly: each is reloaded by id through the repositories inside a read-only
 * transaction. This happens once before the call and once after it. Errors are logged; unchecked
 * ones are rethrown as is and checked ones are wrapped. The three setters must have run before any
 * trace-level call, since only those paths use the collaborators.
 */
package com.calvitro.datahub.aop;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.util.ItemLoggingUtils;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Traces the arguments and result of publication grouping handler invocations, reloading the items in a read-only
 * transaction before logging them.
 */
public class PublicationGroupingHandlerLogger {
	/**
	 * Static, so every instance shares one logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PublicationGroupingHandlerLogger.class);

	/**
	 * Builds a new read-only TransactionTemplate on each trace-level pass.
	 */
	private PlatformTransactionManager transactionManager;
	private CanonicalItemRepository canonicalItemRepository;
	private CompositeTargetSystemPublicationRepository targetSystemPublicationRepository;

	public Object aroundPublicationGroupingAdvice(final ProceedingJoinPoint proceedingJoinPoint) {
		Object value = null;
		final Object[] args = proceedingJoinPoint.getArgs();
		// All repository lookups sit behind this check, so with trace off the advised call adds no
		// database work.
		if (logger.isTraceEnabled()) {
			final CanonicalItem canonicalItem = (CanonicalItem) args[0];
			final TargetItemCreationContext targetItemCreationContext = (TargetItemCreationContext) args[1];

			logger.trace("Before invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(),
					proceedingJoinPoint.getTarget().getClass().toString());
			// The template is marked read-only because the callback only reads.
			final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
			transactionTemplate.setReadOnly(true);
			transactionTemplate.execute(new TransactionCallbackWithoutResult() {
				@Override
				protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
					final CanonicalItem managedCanonicalItem = canonicalItemRepository.findCanonicalItem(canonicalItem.getId());
					logger.trace("{}", ItemLoggingUtils.itemToString(managedCanonicalItem));

					// Reloads the publication by the context's publication id and wraps it in a
					// new context with the original target item metadata, leaving the argument
					// untouched.
					final TargetSystemPublication managedTargetSystemPublication = (TargetSystemPublication) targetSystemPublicationRepository
							.findOne(targetItemCreationContext.getTargetSystemPublication().getPublicationId());
					logger.trace("{}", ItemLoggingUtils.publicationContextToString(new TargetItemCreationContext(
							managedTargetSystemPublication, targetItemCreationContext.getTargetItemMetadata())));
				}
			});
		}
		try {
			value = proceedingJoinPoint.proceed();
		} catch (final RuntimeException | Error e) {
			logger.error("Could not publish", e);
			throw e;
		} catch (final Throwable e) {
			logger.error("Could not publish", e);
			throw new UndeclaredThrowableException(e);
		}
		if (logger.isTraceEnabled()) {
			logger.trace("After invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(),
					proceedingJoinPoint.getTarget().getClass().toString());

			// A null result is logged as an empty list; otherwise it must be a List of
			// CanonicalItem. For example, a result of two items triggers two findCanonicalItem
			// calls, one per id, in list order.
			final List<CanonicalItem> canonicalItems = value != null ? (List<CanonicalItem>) value : Collections.emptyList();
			final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
			transactionTemplate.setReadOnly(true);

			transactionTemplate.execute(new TransactionCallbackWithoutResult() {
				@Override
				protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus) {
					final List<CanonicalItem> managedCanonicalItems = canonicalItems.stream()
							.map(c -> canonicalItemRepository.findCanonicalItem(c.getId())).collect(Collectors.toList());
					logger.trace("{}", ItemLoggingUtils.itemsToString(managedCanonicalItems));
				}
			});
		}
		// The caller gets the original result, not the reloaded copies made for logging.
		return value;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository) {
		this.canonicalItemRepository = canonicalItemRepository;
	}

	@Required
	public void setTargetSystemPublicationRepository(
			final CompositeTargetSystemPublicationRepository targetSystemPublicationRepository) {
		this.targetSystemPublicationRepository = targetSystemPublicationRepository;
	}
}
