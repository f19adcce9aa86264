/*
 * Splits a raw customer composition group into one single-item group per item, built from the item
 * that rawItemService.clone returns. If any item carries a real partner usage (PARVW), each clone
 * moves the customer ID (KUNNR) into the address object ID and the partner ID (KUNN2) into the
 * relation customer ID, and sets a fixed object type. If no item carries one, each clone gets a
 * default partner usage, counter and message function instead. isApplicable limits this to groups
 * whose first item is a raw customer and whose canonical attributes all belong to the customer
 * address relation. The services and the empty value inherited from GroupingHandlerBase must be
 * set before group runs.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.sapcustomer.domain.RawCustomer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Regroups raw customer items for customer address relations, either moving the customer and partner IDs into the
 * relation attributes or filling in the default partner usage.
 * <p/>
 */
public class CustomerAddressRelGroupingHandler extends GroupingHandlerBase implements GroupingHandler
{

	/**
	 * Each debug block below tests isDebugEnabled first, so the header and row strings are only
	 * built when debug output is on.
	 */
	private static final Logger LOGGER = Logger.getLogger(CustomerAddressRelGroupingHandler.class.getName());

	// Target attributes of the address object
	private static final String RAWITEM_ADRMAS_OBJECT_TYPE = "E1ADRMAS-OBJ_TYPE";
	private static final String RAWITEM_ADRMAS_OBJECT_ID = "E1ADRMAS-OBJ_ID";

	// Target attributes to set the values
	private static final String RAWITEM_ADRREL_CUSTOMER_ID = "ADRREL_CUSTOMER_ID";

	// Raw attributes used...
	private static final String RAWITEM_KUNNR = "E1KNA1M-KUNNR";
	private static final String RAWITEM_KUNN2 = "E1KNA1M-E1KNVVM-E1KNVPM-KUNN2";
	private static final String RAWITEM_PARVW = "E1KNA1M-E1KNVVM-E1KNVPM-PARVW";
	private static final String RAWITEM_PARZA = "E1KNA1M-E1KNVVM-E1KNVPM-PARZA";
	private static final String RAWITEM_MSGFN = "E1KNA1M-E1KNVVM-E1KNVPM-MSGFN";

	/**
	 * Written into PARVW only in the branch where no item has a partner usage.
	 */
	private static final String DEFAULT_PARTNER_USAGE = "DE";
	/**
	 * Written into E1ADRMAS-OBJ_TYPE only in the branch where a partner usage exists.
	 */
	private static final String DEFAULT_OBJECT_TYPE = "KNA1";


	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, "");
			writeToLog(LOGGER, "------------------------------------");
			writeToLog(LOGGER, " Group Customer Address Composition:");
			writeToLog(LOGGER, "------------------------------------");
			writeToLog(LOGGER, "Group to be recomposend:");
			writeGroupHeader(LOGGER);
			traceFullRawStorage(compositionGroup, LOGGER);
			writeToLog(LOGGER, "Check if we have values in PARVW and KUNN2");
		}

		// Check if we have partner usage
		boolean partnerUsageExists = false;
		final List<CompositionGroup<T>> newGroups = new ArrayList<CompositionGroup<T>>();

		// The attribute handles are looked up once per call, before any loop; the counter and
		// message-function handles are used only in the else branch.
		final DataItemAttribute partnerUsage = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_PARVW);
		final DataItemAttribute partnerUsageCounter = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_PARZA);
		final DataItemAttribute partnerUsageMessageFunction = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_MSGFN);

		// One qualifying item switches the handling for the whole group, so the scan stops at the
		// first hit. StringUtils.isEmpty treats null as empty, and a value equal to
		// getEmptyValue() also counts as absent. For example, PARVW values [emptyValue, "WE"] set
		// the flag on the second item.
		for (final RawItem item : compositionGroup.getItems())
		{
			final Object partnerUsageValue = partnerUsage.getValue(item);
			if (!StringUtils.isEmpty((String) partnerUsageValue) && !partnerUsageValue.equals(getEmptyValue()))
			{
				partnerUsageExists = true;
				break;
			}
		}

		if (partnerUsageExists)
		{
			if (LOGGER.isDebugEnabled())
			{
				writeToLog(LOGGER, "Partner usage exists, potential split into subgroups required");
			}

			final DataItemAttribute customerIDSource = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_KUNNR);
			final DataItemAttribute partnerIDSource = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_KUNN2);

			final DataItemAttribute customerIDTarget = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_ADRMAS_OBJECT_ID);
			final DataItemAttribute partnerIDTarget = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_ADRREL_CUSTOMER_ID);
			final DataItemAttribute objectTypeTarget = dataItemService.getDataItemAttribute(RAW_TYPE, RAWITEM_ADRMAS_OBJECT_TYPE);

			for (final RawItem item : compositionGroup.getItems())
			{
				final List<RawItem> newList = new ArrayList<RawItem>();
				// Changes are made on the clone returned by rawItemService.clone, not on the item
				// from the input group.
				final RawItem customerAddressRelation = rawItemService.clone(item);

				// Read the source before clearing it, because swapping these two lines would copy
				// null. Example: KUNNR "1000" becomes E1ADRMAS-OBJ_ID "1000", and KUNNR is then
				// null.
				customerIDTarget.setValue(customerAddressRelation, customerIDSource.getValue(customerAddressRelation));
				customerIDSource.setValue(customerAddressRelation, null);

				// Same move for the partner: KUNN2 "2000" becomes ADRREL_CUSTOMER_ID "2000", and
				// KUNN2 is cleared.
				partnerIDTarget.setValue(customerAddressRelation, partnerIDSource.getValue(customerAddressRelation));
				partnerIDSource.setValue(customerAddressRelation, null);

				objectTypeTarget.setValue(customerAddressRelation, DEFAULT_OBJECT_TYPE);

				newList.add(customerAddressRelation);
				// Each new group holds exactly one item but shares the input group's attributes
				// and pool, so N input items give N output groups.
				final CompositionGroup<RawItem> newCompositionGroup = new CompositionGroup<RawItem>(newList,
						compositionGroup.getAttributes(), compositionGroup.getPool());

				if (LOGGER.isDebugEnabled())
				{
					writeToLog(LOGGER, "");
					writeToLog(LOGGER, "New Group Created:");
					writeGroupHeader(LOGGER);
					traceFullRawStorage(newCompositionGroup, LOGGER);
				}

				// Unchecked cast, because the group was built as CompositionGroup<RawItem> while
				// the method returns the caller's T.
				newGroups.add((CompositionGroup<T>) newCompositionGroup);
			}
		}
		else
		{
			if (LOGGER.isDebugEnabled())
			{
				writeToLog(LOGGER, "Partner usage dosn't exist, fill default partner usage (DE)");
			}

			for (final RawItem item : compositionGroup.getItems())
			{
				final List<RawItem> newList = new ArrayList<RawItem>();
				final RawItem customerAddressRelation = rawItemService.clone(item);
				// The fixed partner usage, counter "000" and message function "005" are written
				// together on every clone.
				partnerUsage.setValue(customerAddressRelation, DEFAULT_PARTNER_USAGE);
				partnerUsageCounter.setValue(customerAddressRelation, "000");
				partnerUsageMessageFunction.setValue(customerAddressRelation, "005");

				newList.add(customerAddressRelation);
				final CompositionGroup<RawItem> newCompositionGroup = new CompositionGroup<RawItem>(newList,
						compositionGroup.getAttributes(), compositionGroup.getPool());

				if (LOGGER.isDebugEnabled())
				{
					writeToLog(LOGGER, "");
					writeToLog(LOGGER, "New Group Created:");
					writeGroupHeader(LOGGER);
					traceFullRawStorage(newCompositionGroup, LOGGER);
				}

				newGroups.add((CompositionGroup<T>) newCompositionGroup);
			}
		}
		// Empty when the input group has no items, since both branches add exactly one group per
		// item.
		return newGroups;
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, "");
			writeToLog(LOGGER, "----------------------------------------------------------");
			writeToLog(LOGGER, " Check if Customer Address Grouping Handler is Applicable:");
			writeToLog(LOGGER, "----------------------------------------------------------");
		}

		// Requires a non-empty item list; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		final T firstItem = compositionGroup.getItems().get(0);

		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, "Validating group:");
			writeGroupHeader(LOGGER);
			traceFullRawStorage(compositionGroup, LOGGER);
			writeToLog(LOGGER, "");
		}

		// 1. check if its a customer
		if (!RawCustomer._TYPECODE.equals(firstItem.getType()))
		{
			if (LOGGER.isDebugEnabled())
			{
				writeToLog(LOGGER, "This is not a raw customer -> Not Applicable");
			}
			return false;
		}
		else
		{
			// 2. check if all canonicals are for address relations
			for (final CanonicalAttributeDefinition attr : compositionGroup.getAttributes())
			{
				if (!attr.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType()
						.equals("CanonicalCustomerAddressRel"))
				{
					if (LOGGER.isDebugEnabled())
					{
						writeToLog(LOGGER, "This is not a canonical customer address relation -> Not Applicable");
					}
					return false;
				}
			}
		}
		return true;
	}

}
