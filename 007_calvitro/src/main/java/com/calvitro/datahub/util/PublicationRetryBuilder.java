package com.calvitro.datahub.util;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.PublicationRetry;

/**
 * Holds the data for synthetic PublicationRetry items to enable testing.  This is NOT backed by a Mockito mock.<BR><BR>
 * A PublicationRetry has a CanonicalItem and retry count. The retry count defaults to 0.
 */
public class PublicationRetryBuilder {
	/**
	 * The retry count starts at 0. The item, target system and id stay null until their setters
	 * are called.
	 */
	private int retryCount = 0;
	private CanonicalItemBuilder<CanonicalItem> canonicalItem;
	private PublicationRetry publicationRetry;
	private TargetSystem targetSystem;
	private Long id;

	/**
	 * Returns a new builder on each call, so no state is shared between callers.
	 */
	public static PublicationRetryBuilder publicationRetry() {
		return new PublicationRetryBuilder();
	}

	public PublicationRetryBuilder forItem(CanonicalItemBuilder<CanonicalItem> item) {
		// Stores the item builder itself rather than a built item. Callers decide when it is
		// built.
		canonicalItem = item;
		return this;
	}

	public PublicationRetryBuilder withId(Long id) {
		this.id = id;
		return this;
	}

	public PublicationRetryBuilder withRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public CanonicalItemBuilder<CanonicalItem> getCanonicalItem() {
		return canonicalItem;
	}

	public PublicationRetryBuilder publishedTo(TargetSystem targetSystem) {
		this.targetSystem = targetSystem;
		return this;
	}

	public TargetSystem getTargetSystem() {
		return targetSystem;
	}

	public Long getId() {
		return id;
	}

	public int getRetryCount() {
		return this.retryCount;
	}
}
