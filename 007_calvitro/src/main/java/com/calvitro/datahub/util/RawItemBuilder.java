package com.calvitro.datahub.util;

import com.calvitro.datahub.RawType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.RawItemDelegate;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.UUID;

/**
 * Constructs data instances of RawItems and its sub-types.
 * <BR><BR>
 * {@link RawItem#getUuid() UUID} and {@link RawItem#getTraceId() trace id} values will always be set. Use
 * {@link #withUuid(String)} and {@link #withTraceId(String)} to change this value.
 *
 * @param <T> type of underlying RawItem
 */
public class RawItemBuilder<T extends RawItem> extends DataItemBuilder<T, RawItemBuilder<T>> {
	/**
	 * Held by the builder and applied to the item only in build.
	 */
	private RawItemDelegate delegate;
	private boolean delete;

	/**
	 * Private; instances come only from the static factories.
	 */
	private RawItemBuilder(final String type) {
		super(type);
	}

	/**
	 * Creates a new builder using the {@link RawType#PRODUCT} type as a default value
	 *
	 * @return a new builder instance
	 */
	public static RawItemBuilder<RawItem> product() {
		return forType(RawType.PRODUCT);
	}

	/**
	 * Creates a new builder using the {@link RawType#CATEGORY} type as a default value
	 *
	 * @return a new builder instance
	 */
	public static RawItemBuilder<RawItem> category() {
		return forType(RawType.CATEGORY);
	}

	/**
	 * Constructs an instance of a RawItemBuilder for the specified enumeration value.
	 *
	 * @param type a RawType value to specify the type of the item
	 * @return a new builder instance
	 */
	public static RawItemBuilder<RawItem> forType(final RawType type) {
		return forType(type.getTypeCode());
	}

	/**
	 * Constructs an instance of a RawItemBuilder for the specified type.
	 *
	 * @param itemType an already-registered raw item type code
	 * @return a new builder instance
	 */
	public static <T extends RawItem> RawItemBuilder<T> forType(final String itemType) {
		// T is inferred at the call site. newItem's unchecked cast means a mismatch between
		// itemType and T surfaces later as ClassCastException.
		return new RawItemBuilder<>(itemType);
	}


	@Override
	@SuppressWarnings("unchecked")
	protected T newItem(final String type) {
		return (T)RawItem.instantiate(type);
	}

	/**
	 * Sets the RawItem status type.
	 *
	 * @param status an enumeration value
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withStatus(final RawItemStatusType status) {
		// This and the other with-methods write straight to the item under construction, not to a
		// staging copy.
		item.setStatus(status);
		return this;
	}

	/**
	 * Sets the pool in which this item will be managed.
	 *
	 * @param pool builder of the pool for this item
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withPool(final DataHubPoolBuilder pool) {
		return withPool(pool.build());
	}

	/**
	 * Sets the pool in which this item will be managed.
	 *
	 * @param pool already constructed pool for this item
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withPool(final DataHubPool pool) {
		item.setDataPool(pool);
		return this;
	}

	/**
	 * Sets the data loading action of this item.
	 *
	 * @param action builder of the action for this item
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withDataLoadingAction(final DataLoadActionBuilder action) {
		return withDataLoadingAction(action.build());
	}

	/**
	 * Sets the data loading action of this item.
	 *
	 * @param action already constructed action for this item
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withDataLoadingAction(final DataLoadingAction action) {
		item.setDataLoadingAction(action);
		return this;
	}

	/**
	 * Sets the isoCode for this item to be persisted.
	 *
	 * @param isoCode arbitrary isoCode value
	 * @return this, for chaining
	 */
	@SuppressWarnings("unchecked")
	public RawItemBuilder<T> withIsoCode(final String isoCode) {
		item.setIsoCode(isoCode);
		return this;
	}

	/**
	 * Sets the batch id of this item
	 * @param batchId arbitrary batch id value
	 * @return this, for chaining
	 */
	@SuppressWarnings("unchecked")
	public RawItemBuilder<T> withBatchId(final String batchId) {
		item.setBatchId(batchId);
		return this;
	}

	/**
	 * Sets the trace id of this item
	 * @param traceId arbitrary trace id value
	 * @return this, for chaining
	 */
	@SuppressWarnings("unchecked")
	public RawItemBuilder<T> withTraceId(final String traceId) {
		item.setTraceId(traceId);
		return this;
	}

	/**
	 * Sets the raw item delegate to be used with an item.
 	 * @param rawItemDelegate an already-instantiated RawItemDelegate
	 * @return this, for chaining
	 */
	@SuppressWarnings("unchecked")
	public RawItemBuilder<T> withRawItemDelegate(final RawItemDelegate rawItemDelegate) {
		delegate = rawItemDelegate;
		return this;
	}

	/**
	 * Sets the delete flag of the item.
	 * @param delete delete flag value
	 * @return this, for chaining
	 */
	public RawItemBuilder<T> withDelete(final boolean delete) {
		this.delete = delete;
		return this;
	}

	/**
	 * Sets the uuid for the item
	 *
	 * @param uuid what to set the value to
	 * @return this, for chaining
	 */
	@SuppressWarnings("unchecked")
	public RawItemBuilder<T> withUuid(final String uuid) {
		// Passing null here lets build generate a random UUID.
		this.item.setUuid(uuid);
		return this;
	}

	@Override
	public T build() {
		final T item = super.build();
		// Applied on every build, null included, so an unset delegate or delete flag overwrites
		// any existing value.
		item.setRawItemDelegate(delegate);
		item.setDelete(delete);
		// Only missing ids are filled in; explicit values from withTraceId and withUuid are kept.
		// A generated id is a 36-character random UUID string.
		if (item.getTraceId() == null) {
			item.setTraceId(UUID.randomUUID().toString());
		}

		if (item.getUuid() == null) {
			item.setUuid(UUID.randomUUID().toString());
		}

		return item;
	}
}
