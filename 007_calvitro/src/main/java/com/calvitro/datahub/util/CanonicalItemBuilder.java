package com.calvitro.datahub.util;

import com.calvitro.datahub.CanonicalType;
import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemDelegate;
import com.calvitro.datahub.model.MockCanonicalItemDelegate;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * A {@link DataItemBuilder} that creates a {@link CanonicalItem} for testing purposes.
 *
 * @param <T>
 *           The {@link CanonicalItem} being built.
 */
public class CanonicalItemBuilder<T extends CanonicalItem>
		extends DataItemBuilder<CanonicalItem, CanonicalItemBuilder<CanonicalItem>>
{

	/**
	 * Type codes are read once; canonicalItem and the basic* factories build through them.
	 */
	private final static String CANONICAL_PRODUCT = CanonicalType.PRODUCT.getTypeCode();
	private final static String CANONICAL_VARIANT = CanonicalType.VARIANT.getTypeCode();
	private final static String CANONICAL_CATEGORY = CanonicalType.CATEGORY.getTypeCode();

	private final List<CanonicalItemPublicationStatus> publicationStatuses;
	private final List<RawItem> rawItems;
	/**
	 * Stays null unless withDelegate sets it or build finds publication statuses or raw items to
	 * store.
	 */
	private CanonicalItemDelegate delegate;


	private CanonicalItemBuilder(final String type)
	{
		super(type);
		publicationStatuses = new ArrayList<>();
		rawItems = new ArrayList<>();
	}

	/**
	 * Creates a {@link CanonicalItemBuilder} for items with the given type.
	 *
	 * @param type
	 *           the item type as a {@link CanonicalType}
	 * @return a new CanonicalItemBuilder
	 */
	public static CanonicalItemBuilder<CanonicalItem> forType(final CanonicalType type)
	{
		return forType(type.getTypeCode());
	}

	/**
	 * Creates a {@link CanonicalItemBuilder} for items with the given type.
	 *
	 * @param type
	 *           the item type as a {@link String}
	 * @return a new CanonicalItemBuilder.
	 */
	public static CanonicalItemBuilder<CanonicalItem> forType(final String type)
	{
		return new CanonicalItemBuilder<>(type);
	}

	/**
	 * A default canonical product generator.
	 *
	 * @return a new CanonicalItemBuilder with default items.
	 */
	public static CanonicalItemBuilder<CanonicalItem> canonicalItem()
	{
		return forType(CANONICAL_PRODUCT);
	}

	private static CanonicalItemDelegate createDelegate()
	{
		// The mock delegate wraps a fresh item that starts with an empty publication status set.
		final ManagedCanonicalItem canonicalItem = JavaBeanGenerator.create(ManagedCanonicalItem.class);
		canonicalItem.setPublicationStatuses(new HashSet<>());
		return new MockCanonicalItemDelegate(canonicalItem);
	}

	/**
	 * Creates a {@link CanonicalItemBuilder} that builds an item that is a category.
	 *
	 * @param pool
	 *           the item's pool
	 * @param status
	 *           the item's status
	 * @param categoryId
	 *           the item's category id
	 * @param categoryName
	 *           the item's name
	 * @return a partially instantiated CanonicalItemBuilder.
	 */
	public static CanonicalItemBuilder basicCategory(final DataHubPool pool, final CompositionStatusType status,
			final String categoryId, final String categoryName)
	{
		// The integration key and the categoryId field carry the same value. For example,
		// basicCategory(pool, status, "c1", "Shoes") gives integration key "c1", categoryId "c1"
		// and name "Shoes".
		final CanonicalItemBuilder canonicalItemBuilder = new CanonicalItemBuilder(CANONICAL_CATEGORY);
		canonicalItemBuilder.inPool(pool);
		canonicalItemBuilder.withStatus(status);
		canonicalItemBuilder.withIntegrationKey(categoryId);
		canonicalItemBuilder.withField("categoryId", categoryId);
		canonicalItemBuilder.withField("name", categoryName);
		return canonicalItemBuilder;
	}

	/**
	 * Creates a {@link CanonicalItemBuilder} that builds an item that is a product.
	 *
	 * @param pool
	 *           the item's pool
	 * @param status
	 *           the item's status
	 * @param productId
	 *           the product's id
	 * @param productName
	 *           the item's name
	 * @param categoryId
	 *           the item's category id
	 * @return a partially instantiated CanonicalItemBuilder.
	 */
	public static CanonicalItemBuilder basicProduct(final DataHubPool pool, final CompositionStatusType status,
			final String productId, final String productName, final String categoryId)
	{
		// As in basicCategory, productId doubles as the integration key; categoryId is only a
		// plain field.
		final CanonicalItemBuilder canonicalItemBuilder = new CanonicalItemBuilder(CANONICAL_PRODUCT);
		canonicalItemBuilder.inPool(pool);
		canonicalItemBuilder.withStatus(status);
		canonicalItemBuilder.withIntegrationKey(productId);
		canonicalItemBuilder.withField("productId", productId);
		canonicalItemBuilder.withField("name", productName);
		canonicalItemBuilder.withField("categoryId", categoryId);
		return canonicalItemBuilder;
	}

	/**
	 * Creates a {@link CanonicalItemBuilder} that builds an item that is a variant.
	 *
	 * @param pool
	 *           the item's pool
	 * @param status
	 *           the item's status
	 * @param variantId
	 *           the product's variant id
	 * @param size
	 *           the item's size
	 * @param productId
	 *           the product's id
	 * @return a partially instantiated CanonicalItemBuilder.
	 */
	public static CanonicalItemBuilder basicVariant(final DataHubPool pool, final CompositionStatusType status,
			final String variantId, final String size, final String productId)
	{
		// variantId is the integration key; productId is only a plain field here.
		final CanonicalItemBuilder canonicalItemBuilder = new CanonicalItemBuilder(CANONICAL_VARIANT);
		canonicalItemBuilder.inPool(pool);
		canonicalItemBuilder.withStatus(status);
		canonicalItemBuilder.withIntegrationKey(variantId);
		canonicalItemBuilder.withField("variantId", variantId);
		canonicalItemBuilder.withField("size", size);
		canonicalItemBuilder.withField("productId", productId);
		return canonicalItemBuilder;
	}

	/**
	 * Gets the type of the {@link CanonicalItem} being built.
	 *
	 * @return the item type
	 */
	public String getItemType()
	{
		return this.item.getType();
	}

	@Override
	protected T newItem(final String itemType)
	{
		// Unchecked cast: CanonicalItem.instantiate picks the class from the type code, and
		// because of erasure a mismatch with T is not caught here.
		return (T) CanonicalItem.instantiate(itemType);
	}

	/**
	 * Specifies a localized field for the {@link CanonicalItem}.
	 *
	 * @param field
	 *           the name of the field to be localized
	 * @param value
	 *           the value of the field
	 * @param locale
	 *           the locale for this field
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withField(final String field, final Object value, final Locale locale)
	{
		specifyLocalizedField(field, value, locale);
		return this;
	}

	/**
	 * Sets the item's internal integration key.
	 *
	 * @param key
	 *           the integration key
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withIntegrationKey(final String key)
	{
		item.setIntegrationKey(key);
		return this;
	}

	/**
	 * Sets the status for this item.
	 *
	 * @param status
	 *           the item's {@link CompositionStatusType}
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withStatus(final CompositionStatusType status)
	{
		item.setStatus(status);
		return this;
	}

	/**
	 * Sets the status detail.
	 *
	 * @param statusDetail
	 *           the item's status detail
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withStatusDetail(final String statusDetail)
	{
		item.setCompositionStatusDetail(statusDetail);
		return this;
	}

	/**
	 * For when the item being built should be tied to a {@link CanonicalItemDelegate}.
	 *
	 * @param delegate
	 *           a delegate
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withDelegate(final CanonicalItemDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	/**
	 * Sets the Composition Action for this item.
	 *
	 * @param compositionAction
	 *           the {@link CompositionAction} of this new canonical item
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withCompositionAction(final CompositionAction compositionAction)
	{
		item.setCompositionAction(compositionAction);
		return this;
	}

	/**
	 * For when the items are specified with builders.
	 *
	 * @param specs
	 *           a RawItemBuilder
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withRawItems(final RawItemBuilder... specs)
	{
		// The array generator ignores its size argument. specs.length is still right because map
		// keeps one raw item per builder, and no builders gives an empty array.
		final RawItem[] rawItems = Stream.of(specs).map(RawItemBuilder::build).toArray(i -> new RawItem[specs.length]);
		return withRawItems(rawItems);
	}

	/**
	 * Specifies the raw items that this Canonical item is made up of. They will be stored in the delegate, and added upon
	 * calling `build`.
	 *
	 * @param rawItems
	 *           a {@link com.calvitro.datahub.model.RawItem} array
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withRawItems(final RawItem... rawItems)
	{
		// Appends, so repeated calls accumulate and duplicates are kept; nothing reaches the
		// delegate until build.
		this.rawItems.addAll(Arrays.asList(rawItems));
		return this;
	}

	/**
	 * Specifies a {@link CanonicalItemPublicationStatus} for this item. The delegate will be updated upon calling 'build'.
	 *
	 * @param publicationStatus
	 *           a {@link CanonicalItemPublicationStatus}
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder addPublication(final CanonicalItemPublicationStatus publicationStatus)
	{
		// Order and duplicates are kept; the raw return type drops T for chained calls.
		publicationStatuses.add(publicationStatus);
		return this;
	}

	/**
	 * Specifies a {@link CanonicalItemPublicationStatus} for this item. The delegate will be updated upon calling 'build'.
	 *
	 * Defaults to a {@link CanonicalItemPublicationStatusBuilder}.
	 *
	 * @param status
	 *           a {@link CanonicalItemPublicationStatusType}
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withPublicationStatus(final CanonicalItemPublicationStatusType status)
	{
		return withPublicationStatus(CanonicalItemPublicationStatusBuilder.publicationStatus(status));
	}

	/**
	 * Specifies several {@link CanonicalItemPublicationStatus} for this item. The delegate will be updated upon calling
	 * 'build'.
	 *
	 * @param builders
	 *           a {@link CanonicalItemPublicationStatusBuilder}
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withPublicationStatuses(final CanonicalItemPublicationStatusBuilder... builders)
	{
		// forEachOrdered keeps the statuses in argument order.
		Stream.of(builders).forEachOrdered(this::withPublicationStatus);
		return this;
	}

	/**
	 * Specifies a {@link CanonicalItemPublicationStatus} for this item. The delegate will be updated upon calling 'build'.
	 *
	 * @param builder
	 *           a {@link CanonicalItemPublicationStatusBuilder}
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withPublicationStatus(final CanonicalItemPublicationStatusBuilder builder)
	{
		addPublication(builder.build());
		return this;
	}

	/**
	 * Sets the item's internal batchId field.
	 *
	 * @param batchId
	 *           the batchId
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withBatchId(final String batchId)
	{
		item.setBatchId(batchId);
		return this;
	}

	/**
	 * Sets the item's internal traceId field.
	 *
	 * @param traceId
	 *           the traceId
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withTraceId(final String traceId)
	{
		item.setTraceId(traceId);
		return this;
	}

	/**
	 * Sets the item's internal UUID field.
	 *
	 * @param uuid
	 * 	       the uuid
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withUuid(final String uuid)
	{
		item.setUuid(uuid);
		return this;
	}

	/**
	 * Sets the item's internal documentId field.
	 *
	 * @param documentId
	 *           the documentId
	 * @return an instance of this builder
	 */
	public CanonicalItemBuilder<T> withDocumentId(final String documentId)
	{
		item.setDocumentId(documentId);
		return this;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect what build adds to the
	 * delegate.
	 */
	public Collection<CanonicalItemPublicationStatus> getPublicationStatuses()
	{
		return publicationStatuses;
	}

	/**
	 * This is also the live list; build adds whatever it holds at that moment.
	 */
	public Collection<RawItem> getRawItems()
	{
		return rawItems;
	}

	@Override
	public CanonicalItem build()
	{
		// The base item is built first, and the delegate is attached afterwards.
		final CanonicalItem item = super.build();
		// A delegate is created only when there is something to store in it. Otherwise any
		// delegate from withDelegate, or null, is attached unchanged.
		if (!publicationStatuses.isEmpty() || !rawItems.isEmpty())
		{
			if (null == delegate)
			{
				delegate = createDelegate();
			}
			// Appends to whatever the delegate already holds, including a delegate passed in with
			// withDelegate. Building twice adds the same statuses and raw items again.
			delegate.getPublicationStatuses().addAll(publicationStatuses);
			delegate.getRawItems().addAll(rawItems);
		}
		// Runs even when delegate is null, so an item with no statuses, no raw items and no
		// delegate gets a null delegate.
		item.setCanonicalItemDelegate(delegate);
		return item;
	}


}
