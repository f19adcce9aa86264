/*
 * Common base for the raw customer grouping handlers. It holds the data item and raw item
 * services, the empty-value marker and an order value, all filled through setters, and provides
 * debug tracing helpers. writeGroupHeader prints a column header and separator, and
 * traceFullRawStorage then prints one row per item with the same 21 columns in the same order.
 * fixlen pads or cuts each cell to one width so the columns line up, and writeToLog sends
 * everything to the logger at debug level.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemService;

import org.apache.log4j.Logger;

/**
 * 
 * Implements services and methods that are generally useful in grouping handlers
 * 
 * 
 */
public abstract class GroupingHandlerBase implements GroupingHandler
{
	/**
	 * The raw type name used for every attribute lookup; traceFullRawStorage also compares item
	 * types against it before printing a row.
	 */
	protected static final String RAW_TYPE = "RawCustomer";

	/**
	 * PARVW and KUNN2 are the attribute names used for the fourth and fifth trace columns.
	 */
	protected static final String PARVW = "E1KNA1M-E1KNVVM-E1KNVPM-PARVW";

	protected static final String KUNN2 = "E1KNA1M-E1KNVVM-E1KNVPM-KUNN2";

	private int order;
	protected DataItemService dataItemService;
	protected RawItemService rawItemService;
	/**
	 * The marker that CustomerAddressRelGroupingHandler treats as "no partner usage"; it stays
	 * null until setEmptyValue is called.
	 */
	protected String emptyValue;

	public String getEmptyValue()
	{
		return emptyValue;
	}

	public void setEmptyValue(final String emptyValue)
	{
		this.emptyValue = emptyValue;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(final int order)
	{
		this.order = order;
	}

	/**
	 * Both services must be set before a subclass's group or isApplicable runs, since the handlers
	 * call them directly.
	 */
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	/**
	 * For debugging: writes the header information from a group
	 * 
	 * @param LOGGER
	 */
	protected void writeGroupHeader(final Logger LOGGER)
	{
		if (LOGGER.isDebugEnabled())
		{
			writeToLog(LOGGER, "");
			// Header labels are listed in the same order as the 21 values traceFullRawStorage
			// prints per row. Labels longer than ten characters are cut by fixlen, so
			// "E1KNA1M-KUNNR" shows as "E1KNA1M-KU".
			writeToLog(
					LOGGER,
					"| " + fixlen("E1KNA1M-KUNNR") + fixlen("NAME1") + fixlen("LOCALIZED_NAME") + fixlen("PARVW") + fixlen("KUNN2")
							+ fixlen("OBJ_TYPE") + fixlen("OBJ_ID") + fixlen("STREET") + fixlen("OBJ_ID_P")
							+ fixlen("OBJ_ID_C") + fixlen("LASTNAME") + fixlen("GBDAT") + fixlen("CUSTOMER_ID")
							+ fixlen("CONTACT_ID") + fixlen("PARTNERFKT") + fixlen("EMAIL") + fixlen("TITLE")
							+ fixlen("FAX") + fixlen("PHONE") + fixlen("MOBILE") + fixlen("GENDER"));
			// The separator sits between the header and the item rows.
			writeToLog(
					LOGGER,
					"|------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------+------------|");
		}
	}

	/**
	 * For debugging: traces all raw data in the storage
	 *
	 * @param compositionGroup
	 * @param LOGGER
	 */
	protected <T extends RawItem> void traceFullRawStorage(final CompositionGroup<T> compositionGroup, final Logger LOGGER)
	{
		if (LOGGER.isDebugEnabled())
		{
			for (final RawItem item : compositionGroup.getItems())
			{
				final String itemType = item.getType();
				// Items of any other type get a placeholder line instead of a row, so the
				// attribute lookups below only run on raw customer items.
				if (!RAW_TYPE.equals(itemType))
				{
					writeToLog(LOGGER, "<No " + RAW_TYPE + " but a " + itemType + ">");
				}
				else
				{
					// Each of the 21 lookups casts the attribute value to String and passes it to
					// fixlen, which prints null as an empty cell.
					writeToLog(
							LOGGER,
							"| "
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1KNA1M-KUNNR").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1KNA1M-NAME1").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "LOCALIZED_NAME").getValue(
											item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, PARVW).getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, KUNN2).getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-OBJ_TYPE")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-OBJ_ID").getValue(
											item))
									+ fixlen((String) dataItemService
											.getDataItemAttribute(RAW_TYPE, "E1ADRMAS-E1BPAD1VL-STREET").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-OBJ_ID_P")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-OBJ_ID_C")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-E1BPAD3VL-LASTNAME")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1KNA1M-E1KNVKM-GBDAT").getValue(
											item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "ADRREL_CUSTOMER_ID").getValue(
											item))
									+ fixlen((String) dataItemService
											.getDataItemAttribute(RAW_TYPE, "ADRREL_CONTACT_ID").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1KNA1M-E1KNVKM-PAFKT")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE,
											"E1ADR3MAS-E1BPADSMTP-E_MAIL").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-E1BPAD3VL-TITLE_P")
											.getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "FAX_NUMBER").getValue(item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "TELEPHONE_NUMBER").getValue(
											item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "TELEPHONE_MOBILE").getValue(
											item))
									+ fixlen((String) dataItemService.getDataItemAttribute(RAW_TYPE, "E1ADR3MAS-E1BPAD3VL-SEX")
											.getValue(item)));
				}
			}
			// A blank line closes the table.
			writeToLog(LOGGER, "");
		}
	}

	/**
	 * For debugging: Fixes the column length if shorter it is filled up and if longer the text is shortened
	 * 
	 * @param value
	 * 
	 * @return fixed length string with following | and space
	 */
	protected String fixlen(final String value)
	{
		// Every cell comes out as 11 characters plus "| ". For null, the text is "" and 11 spaces
		// are added. For "ABC", n = 10 - 3 + 1 = 8, giving 3 + 8 = 11 characters. A 13-character
		// value takes the else branch: its first 10 characters plus one space.
		final int length = 10; // length in chars
		String fixlenval = value;
		int vallength = length;
		if (value != null)
		{
			vallength = value.length();
		}
		else
		{
			vallength = 0;
			fixlenval = "";
		}
		if (length >= vallength)
		{
			final int n = length - vallength + 1;
			fixlenval += (n == 0) ? "" : String.format("%" + n + "s", "");
		}
		else
		{
			fixlenval = fixlenval.substring(0, length) + " ";
		}
		return fixlenval + "| ";
	}

	/**
	 * Writes debugging output into log
	 * 
	 * @param LOGGER
	 * @param text
	 */
	protected void writeToLog(final Logger LOGGER, final String text)
	{
		// Always logs at debug level; callers check isDebugEnabled before building costly text.
		LOGGER.debug(text); // log4j
	}

}
