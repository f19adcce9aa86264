package com.calvitro.datahub.model;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Item composed from raw items. Its types are those in the item type cache set here; its attributes come from the
 * data item service.
 */
public class CanonicalItem extends LocalizedBaseDataItem
{
	private static ItemTypeCache itemTypeCache;

	private String integrationKey;
	private CompositionStatusType status;
	private String compositionStatusDetail;
	private CompositionAction compositionAction;
	private String documentId;
	private CanonicalItemDelegate canonicalItemDelegate;

	protected CanonicalItem()
	{
		super();
	}

	protected CanonicalItem(final String type)
	{
		super(type);
	}

	public static void setItemTypeCache(final ItemTypeCache cache)
	{
		itemTypeCache = cache;
	}

	public static boolean isValidType(final String type)
	{
		return itemTypeCache.typeExists(type);
	}

	/**
	 * @return a new item of the type, or null if it is not a canonical item type
	 */
	public static CanonicalItem instantiate(final String type)
	{
		return isValidType(type) ? new CanonicalItem(type) : null;
	}

	/**
	 * @return a copy of the item, with its own field map but the same id, status and delegate
	 */
	public static CanonicalItem copyOf(final CanonicalItem item)
	{
		try
		{
			return (CanonicalItem) item.clone();
		}
		catch (final CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static Optional<DataItemAttribute> getAttributeDefinition(final String type, final String attributeName)
	{
		return Optional.fromNullable(getDataItemService().getDataItemAttribute(type, attributeName));
	}

	public static Collection<DataItemAttribute> getAttributeDefinitions(final String type)
	{
		return getDataItemService().getItemTypeAttributes(type).getAttributes();
	}

	@Override
	public TypeAttributeDefinitions getTypeAttributes()
	{
		return getDataItemService().getItemTypeAttributes(getType());
	}

	public String getIntegrationKey()
	{
		return integrationKey;
	}

	public void setIntegrationKey(final String integrationKey)
	{
		this.integrationKey = integrationKey;
	}

	public CompositionStatusType getStatus()
	{
		return status;
	}

	public void setStatus(final CompositionStatusType status)
	{
		this.status = status;
	}

	/**
	 * @return why the status is what it is, e.g. a {@link CanonicalItemCompositionStatusDetail} name
	 */
	public String getCompositionStatusDetail()
	{
		return compositionStatusDetail;
	}

	public void setCompositionStatusDetail(final String compositionStatusDetail)
	{
		this.compositionStatusDetail = compositionStatusDetail;
	}

	public CompositionAction getCompositionAction()
	{
		return compositionAction;
	}

	public void setCompositionAction(final CompositionAction compositionAction)
	{
		this.compositionAction = compositionAction;
	}

	public void setDocumentId(final String documentId)
	{
		this.documentId = documentId;
	}

	CanonicalItemDelegate getCanonicalItemDelegate()
	{
		return canonicalItemDelegate;
	}

	public void setCanonicalItemDelegate(final CanonicalItemDelegate canonicalItemDelegate)
	{
		this.canonicalItemDelegate = canonicalItemDelegate;
	}

	/**
	 * Sets the id assigned by a business object.
	 */
	void overrideCanonicalItemId(final long id)
	{
		setId(id);
	}

	/**
	 * @return the raw items this item was composed from, empty without a delegate
	 */
	public Set<RawItem> getRawItems()
	{
		return canonicalItemDelegate != null ? canonicalItemDelegate.getRawItems() : new HashSet<>();
	}

	/**
	 * @return the publication statuses of this item, empty without a delegate
	 */
	public Set<CanonicalItemPublicationStatus> getPublicationStatuses()
	{
		return canonicalItemDelegate != null ? canonicalItemDelegate.getPublicationStatuses() : new HashSet<>();
	}
}
