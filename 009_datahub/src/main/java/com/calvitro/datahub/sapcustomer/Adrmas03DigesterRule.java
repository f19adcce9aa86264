/*
 * Digester rule that maps ADRMAS03 telephone and fax segments to RawCustomer attributes. It links
 * each map to a customer or a contact according to the address object type. customBodyHandler
 * stores the object id, object type, telephone usage, telephone number and fax number in protected
 * fields. At each segment end, customSegmentEndHandler writes the number attributes and the link
 * key from those fields. When deletion is active, finish appends an empty-valued entry for each
 * missing telephone or fax attribute, using the same link rule, before the base finish runs.
 */
package com.calvitro.datahub.sapcustomer;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.integration.Constants;
import com.calvitro.datahub.sapidocintegration.mapping.DigesterRule;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Custom implementation of the {@link DigesterRule}
 *
 */
public class Adrmas03DigesterRule extends DigesterRule
{
	private static final Logger LOGGER = Logger.getLogger(Adrmas03DigesterRule.class.getName());

	/**
	 * Protected, so subclasses can read the values captured so far; customBodyHandler overwrites
	 * them and nothing in this code clears them.
	 */
	protected String addressObjType;
	protected String addressObjId;
	protected String telephoneUsage;
	protected String telephoneNumber;
	protected String faxNumber;

	/**
	 *
	 * @param fieldList
	 *           List of {@Link RawModelItemService} anyType
	 */
	public Adrmas03DigesterRule(final List<String> fieldList)
	{
		super(fieldList);
		// Fragments are keyed by E1ADRMAS OBJ_ID and OBJ_TYPE.
		rawFragmentDataKeysNameList.add(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_ID);
		rawFragmentDataKeysNameList.add(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_TYPE);
		this.rawFragmentDataType = Constants.RAWFRAGMENTDATA_TYPE_RAWCUSTOMER;
		this.rawFragmentDataFeedName = Constants.RAWFRAGMENTDATA_FEEDNAME_SAPCUSTOMER_INBOUND_FEED;
		this.rawFragmentDataExtensionSource = Constants.RAWFRAGMENTDATA_EXTENSIONSOURCE_SAPCUSTOMER;
	}

	@Override
	protected void customBodyHandler(final String namespace, final String name, final String text)
	{
		final String fullQualifiedFieldName = getFullQualifiedFieldName(name);
		if (fullQualifiedFieldName.equals(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_ID))
		{
			addressObjId = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_TYPE))
		{
			addressObjType = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADTEL_R_3_USER))
		{
			telephoneUsage = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADTEL_TEL_NO))
		{
			telephoneNumber = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_E1BPADFAX_FAX_NO))
		{
			faxNumber = text;
		}
	}

	@Override
	protected boolean customSegmentEndHandler(final String namespace, final String name,
			final Map<String, String> currentValueMap)
	{
		// Usage "2" or "3" stores the number as TELEPHONE_MOBILE; any other non-null usage stores
		// it as TELEPHONE_NUMBER.
		if (name.equals(Constants.ADRMAS_IDOC_SEGMENT_TELEPHONE) && telephoneUsage != null)
		{
			if (!telephoneUsage.equals("2") && !telephoneUsage.equals("3"))
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_NUMBER, telephoneNumber);
			}
			else
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_MOBILE, telephoneNumber);
			}
		}
		if (name.equals(Constants.ADRMAS_IDOC_SEGMENT_FAX) && faxNumber != null)
		{
			currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_FAX_NUMBER, faxNumber);
		}
		// A link key is added only to a non-empty map, and only after both OBJ_TYPE and OBJ_ID
		// have been read. For example, type KNA1 with id 100 adds ADRREL_CUSTOMER_ID=100; a type
		// matching neither constant adds no link key.
		if (currentValueMap.size() > 0 && addressObjType != null && addressObjId != null)
		{
			if (Constants.ADDRESS_OBJECT_TYPE_KNA1.equals(addressObjType))
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ADRREL_CUSTOMER_ID, addressObjId);
			}
			if (Constants.ADDRESS_OBJECT_TYPE_BUS1006001.equals(addressObjType))
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ADRREL_CONTACT_ID, addressObjId);
			}
		}
		// Returns true for every segment, whatever was written.
		return true;
	}

	@Override
	public void finish() throws Exception
	{
		if (isDeletionActive())
		{
			boolean telephoneMobileFound = false;
			boolean telephoneNumberFound = false;
			boolean faxNumberFound = false;

			// Finds which of the three attributes appear in any collected fragment; each one that
			// is absent gets its own deletion entry.
			for (final RawFragmentData rawFragmentData : getRawFragmentDataList())
			{
				for (final Map.Entry<String, String> value : rawFragmentData.getValueMap().entrySet())
				{
					if (value.getKey().equals(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_MOBILE))
					{
						telephoneMobileFound = true;
					}
					if (value.getKey().equals(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_NUMBER))
					{
						telephoneNumberFound = true;
					}
					if (value.getKey().equals(Constants.RAWMODEL_ATTRIBUTE_FAX_NUMBER))
					{
						faxNumberFound = true;
					}
				}
			}
			if (telephoneMobileFound == false)
			{
				createFragmentDataEntryForDeletion(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_MOBILE);
			}
			if (telephoneNumberFound == false)
			{
				createFragmentDataEntryForDeletion(Constants.RAWMODEL_ATTRIBUTE_TELEPHONE_NUMBER);
			}
			if (faxNumberFound == false)
			{
				createFragmentDataEntryForDeletion(Constants.RAWMODEL_ATTRIBUTE_FAX_NUMBER);
			}
		}

		// This runs after any deletion entries have been appended.
		super.finish();
	}

	protected void createFragmentDataEntryForDeletion(final String rawFieldname)
	{
		createRawFragmentData();

		final Map<String, String> currentValueMap = rawFragmentDataHierarchyList.getLast().getValueMap();
		currentValueMap.put(rawFieldname, Constants.EMPTY_VALUE);
		// Both key names get the fixed text INSERT_RAWFRAGMENTDATA_KEYS instead of the captured
		// object id and type.
		currentValueMap.put(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_ID, "INSERT_RAWFRAGMENTDATA_KEYS");
		currentValueMap.put(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_TYPE, "INSERT_RAWFRAGMENTDATA_KEYS");

		// Uses the same link rule as segment end, but a null OBJ_TYPE, or one matching neither
		// constant, leaves the entry with no link key.
		if (Constants.ADDRESS_OBJECT_TYPE_KNA1.equals(addressObjType))
		{
			currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ADRREL_CUSTOMER_ID, addressObjId);
		}
		else
		{
			if (Constants.ADDRESS_OBJECT_TYPE_BUS1006001.equals(addressObjType))
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ADRREL_CONTACT_ID, addressObjId);
			}
		}

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Insert the new currentValueMap " + currentValueMap + " into the RawFragmentDataList: "
					+ rawFragmentDataList);
		}
		rawFragmentDataList.add(rawFragmentDataHierarchyList.getLast());
	}
}
