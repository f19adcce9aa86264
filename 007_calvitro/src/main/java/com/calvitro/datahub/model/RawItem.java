package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.Collections;
import java.util.Set;

/**
 * Item as loaded into the hub, before composition. Extensions may subclass it; the type of such an item is the
 * simple name of its class.
 */
public class RawItem extends MetadataAwareRawItem
{
	private DataLoadingAction dataLoadingAction;
	private RawItemStatusType status;
	private String isoCode;
	private boolean delete;
	private RawItemDelegate rawItemDelegate;

	protected RawItem()
	{
		super();
	}

	protected RawItem(final String type)
	{
		super(type);
	}

	/**
	 * @return a new item of the type, or null if it is not a registered raw item type
	 */
	public static RawItem instantiate(final String type)
	{
		return isValidType(type) ? new RawItem(type) : null;
	}

	public DataLoadingAction getDataLoadingAction()
	{
		return dataLoadingAction;
	}

	public void setDataLoadingAction(final DataLoadingAction dataLoadingAction)
	{
		this.dataLoadingAction = dataLoadingAction;
	}

	public RawItemStatusType getStatus()
	{
		return status;
	}

	public void setStatus(final RawItemStatusType status)
	{
		this.status = status;
	}

	public String getIsoCode()
	{
		return isoCode;
	}

	public void setIsoCode(final String isoCode)
	{
		this.isoCode = isoCode;
	}

	/**
	 * @return true if this item asks for the deletion of the canonical item it composes
	 */
	public boolean isDelete()
	{
		return delete;
	}

	public void setDelete(final boolean delete)
	{
		this.delete = delete;
	}

	public RawItemDelegate getRawItemDelegate()
	{
		return rawItemDelegate;
	}

	public void setRawItemDelegate(final RawItemDelegate rawItemDelegate)
	{
		this.rawItemDelegate = rawItemDelegate;
	}

	/**
	 * @return the canonical items composed from this item, empty without a delegate
	 */
	public Set<CanonicalItem> getCanonicalItems()
	{
		return rawItemDelegate != null ? rawItemDelegate.getCanonicalItems() : Collections.emptySet();
	}
}
