/*
 * Drops raw customer composition groups that hold no usable data for their canonical item type.
 * When isApplicable returns true, group returns an empty list, so the group produces no output.
 * isApplicable reads the item type from the first canonical attribute, and for six known item
 * types it looks for an item carrying that type's key fields. Finding such data returns false and
 * keeps the group. Groups of any other item type, and groups where no item has the data, are
 * accepted and therefore removed.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.sapcustomer.domain.RawCustomer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Drops raw customer composition groups that carry no data for their canonical item type.
 * <p/>
 */
public class RemoveUnusedDataGroupingHandler extends GroupingHandlerBase implements GroupingHandler
{

	/**
	 * Hides the base class's RAW_TYPE with the same value, so lookups here use this field.
	 */
	protected static final String RAW_TYPE = "RawCustomer";

	private static final Logger LOGGER = Logger.getLogger(RemoveUnusedDataGroupingHandler.class.getName());

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, "");
			writeToLog(LOGGER, " Remove empty Relation Group:");
			writeToLog(LOGGER, "");
		}

		// The input is ignored; a new empty list is returned so the group yields nothing.
		return new ArrayList<CompositionGroup<T>>();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		// Requires at least one item; only the first item's type is checked.
		if (!RawCustomer._TYPECODE.equals(compositionGroup.getItems().get(0).getType()))
		{
			if (LOGGER.isDebugEnabled())
			{
				writeToLog(LOGGER, " - we are not processing rawCustomers -> Not Applicable!!");
			}
			return false;
		}

		String itemType = null;
		// The item type comes from the first attribute only and requires a non-empty attribute
		// list. It selects which of the checks below applies.
		itemType = (compositionGroup.getAttributes().get(0)).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType();
		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, " - Processing relation group " + itemType);
			writeGroupHeader(LOGGER);
			traceFullRawStorage(compositionGroup, LOGGER);
		}

		// Check if we have an empty relation
		if ("CanonicalCustomerAddressRel".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeContactId = dataItemService.getDataItemAttribute(RAW_TYPE,
					"ADRREL_CONTACT_ID");
			final DataItemAttribute dataItemAttributeParvw = dataItemService.getDataItemAttribute(RAW_TYPE,
					"E1KNA1M-E1KNVVM-E1KNVPM-PARVW");

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a Contact ID for data
				if ((dataItemAttributeContactId.getValue(item) == null)
						|| (((String) dataItemAttributeContactId.getValue(item)).isEmpty()))
				{
					final Object parvw = dataItemAttributeParvw.getValue(item);
					if ((parvw == null) || parvw.toString().isEmpty() || parvw.toString().equals("WE")
							|| parvw.toString().equals("RE"))
					{
						if (LOGGER.isDebugEnabled())
						{
							writeToLog(LOGGER,
									" - Not Applicable because we have Customer Address relation data with supported roles");
							writeToLog(LOGGER, "");
						}
						return false;
					}
				}
			}
		}

		// Check if we have an empty Contact Address relation
		if ("CanonicalContactAddressRel".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeContactId = dataItemService.getDataItemAttribute(RAW_TYPE,
					"ADRREL_CONTACT_ID");
			final DataItemAttribute dataItemAttributeObjectId = dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-OBJ_ID");

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a Contact ID and object ID for data
				if (((dataItemAttributeContactId.getValue(item) != null)
						&& (!((String) dataItemAttributeContactId.getValue(item)).isEmpty()))
						&& ((dataItemAttributeObjectId.getValue(item) != null)
								&& (!((String) dataItemAttributeObjectId.getValue(item)).isEmpty())))
				{
					if (LOGGER.isDebugEnabled())
					{
						writeToLog(LOGGER, " - Not Applicable because we have Contact Address relation data");
						writeToLog(LOGGER, "");
					}
					return false;
				}
			}
		}

		// Check if we have an empty Contact
		if ("CanonicalContact".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeContactId = dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-OBJ_ID_P");

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a Contact ID for data
				if ((dataItemAttributeContactId.getValue(item) != null)
						&& (!((String) dataItemAttributeContactId.getValue(item)).isEmpty()))
				{
					if (LOGGER.isDebugEnabled())
					{
						writeToLog(LOGGER, " - Not Applicable because we have Contact data");
						writeToLog(LOGGER, "");
					}
					return false;
				}
			}
		}

		// Check if we have an empty Customer
		if ("CanonicalCustomer".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeCustomerId = dataItemService.getDataItemAttribute(RAW_TYPE, "E1KNA1M-KUNNR");

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a Customer ID for data
				if ((dataItemAttributeCustomerId.getValue(item) != null)
						&& (!((String) dataItemAttributeCustomerId.getValue(item)).isEmpty()))
				{
					if (LOGGER.isDebugEnabled())
					{
						writeToLog(LOGGER, " - Not Applicable because we have Customer data");
						writeToLog(LOGGER, "");
					}
					return false;
				}
			}
		}

		// Check if we have an empty address
		if ("CanonicalAddress".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeObjectType = dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-OBJ_TYPE");
			final DataItemAttribute dataItemObjectId = dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-OBJ_ID");

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a object type and ID for data
				if ((dataItemAttributeObjectType.getValue(item) != null)
						&& (!((String) dataItemAttributeObjectType.getValue(item)).isEmpty())
						&& (dataItemObjectId.getValue(item) != null) && (!((String) dataItemObjectId.getValue(item)).isEmpty()))
				{
					if (LOGGER.isDebugEnabled())
					{
						writeToLog(LOGGER, " - Not Applicable because we have Address data");
						writeToLog(LOGGER, "");
					}
					return false;
				}
			}
		}

		// Check if we have an empty Contact Email relation
		if ("CanonicalContactEmailRelation".equals(itemType))
		{
			final DataItemAttribute dataItemAttributeContactId = dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-OBJ_ID_P");
			final DataItemAttribute dataItemAttributeEmail = dataItemService.getDataItemAttribute(RAW_TYPE,
					"E1ADR3MAS-E1BPADSMTP-E_MAIL");
			boolean CustomerFound = false;
			boolean EmailFound = false;

			for (final RawItem item : compositionGroup.getItems())
			{
				// Check if we have a Contact ID for data
				if ((dataItemAttributeContactId.getValue(item) != null)
						&& (!((String) dataItemAttributeContactId.getValue(item)).isEmpty()))
				{
					CustomerFound = true;
				}
				if ((dataItemAttributeEmail.getValue(item) != null)
						&& (!((String) dataItemAttributeEmail.getValue(item)).isEmpty()))
				{
					EmailFound = true;
				}
			}

			if (CustomerFound && EmailFound)
			{
				if (LOGGER.isDebugEnabled())
				{
					writeToLog(LOGGER, " - Not Applicable because we have Contact data");
					writeToLog(LOGGER, "");
				}
				return false;
			}
		}
		// Reached for item types not listed above and for groups with no data, so the group is
		// dropped.
		return true;
	}

}
