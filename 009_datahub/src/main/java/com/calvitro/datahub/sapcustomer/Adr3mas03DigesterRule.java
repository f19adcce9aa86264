/*
 * Digester rule that turns ADR3MAS03 telephone and fax segments into RawCustomer attributes keyed
 * by partner. customBodyHandler copies matching body elements into fields. At the end of a
 * telephone or fax segment, customSegmentEndHandler writes the held number under a mobile,
 * telephone or fax attribute, then adds the partner keys through setValueMapKeys. These fields are
 * never reset, so a later segment can still see values read earlier. When deletion is active,
 * finish appends an empty-valued entry for each of the three attributes that no collected fragment
 * carries, and then runs the base finish.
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
public class Adr3mas03DigesterRule extends DigesterRule
{
	private static final Logger LOGGER = Logger.getLogger(Adr3mas03DigesterRule.class.getName());

	/**
	 * Each field keeps the last text read for its path until that path appears again.
	 */
	private String partnerNumber;
	private String partnerType;
	private String telephoneUsage;
	private String telephoneNumber;
	private String faxNumber;

	/**
	 *
	 * @param fieldList
	 *           List of {@Link RawModelItemService} anyType
	 */
	public Adr3mas03DigesterRule(final List<String> fieldList)
	{
		super(fieldList);
		// Fragments are keyed by the OBJ_ID_P and OBJ_ID_C paths.
		rawFragmentDataKeysNameList.add(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_P);
		rawFragmentDataKeysNameList.add(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_C);
		this.rawFragmentDataType = Constants.RAWFRAGMENTDATA_TYPE_RAWCUSTOMER;
		this.rawFragmentDataFeedName = Constants.RAWFRAGMENTDATA_FEEDNAME_SAPCUSTOMER_INBOUND_FEED;
		this.rawFragmentDataExtensionSource = Constants.RAWFRAGMENTDATA_EXTENSIONSOURCE_SAPCUSTOMER;
	}

	@Override
	protected void customBodyHandler(final String namespace, final String name, final String text)
	{
		// Matching uses the full path, so a TEL_NO only counts under E1ADR3MAS-E1BPADTEL.
		final String fullQualifiedFieldName = getFullQualifiedFieldName(name);
		if (fullQualifiedFieldName.equals(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_P))
		{
			partnerNumber = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_TYPE_P))
		{
			partnerType = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADTEL_R_3_USER))
		{
			telephoneUsage = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADTEL_TEL_NO))
		{
			telephoneNumber = text;
		}
		if (fullQualifiedFieldName.equals(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_E1BPADFAX_FAX_NO))
		{
			faxNumber = text;
		}
	}

	@Override
	protected boolean customSegmentEndHandler(final String namespace, final String name,
			final Map<String, String> currentValueMap)
	{
		// A number is written only at the end of a telephone segment after some usage value has
		// been read. Usage "2" or "3" stores it as TELEPHONE_MOBILE; any other usage, for example
		// "1", stores it as TELEPHONE_NUMBER.
		if (name.equals(Constants.ADR3MAS_IDOC_SEGMENT_TELEPHONE) && telephoneUsage != null)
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
		// The fax number is written only at the end of a fax segment, and only once a FAX_NO has
		// been read.
		if (name.equals(Constants.ADR3MAS_IDOC_SEGMENT_FAX) && faxNumber != null)
		{
			currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_FAX_NUMBER, faxNumber);
		}

		// A non-empty map outside the E1BPAD3VL and E1BPADSMTP segments gets the partner keys and
		// returns false. An empty map, or either of those two segments, returns true with no keys
		// added.
		if (currentValueMap.size() > 0 && !name.equals(Constants.ADR3MAS_IDOC_SEGMENT_PARTNER)
				&& !name.equals(Constants.ADR3MAS_IDOC_SEGMENT_PARTNER_SMTP))
		{
			// add the raw fragment data keys to currentValueMap
			setValueMapKeys(currentValueMap);
			// return false if we have non empty values outside of the partner segments
			return false;
		}
		else
		{
			return true;
		}

	}

	@Override
	public void finish() throws Exception
	{
		// Each attribute is searched for in every collected fragment, and only an attribute found
		// in none of them gets a deletion entry.
		if (isDeletionActive())
		{
			boolean telephoneMobileFound = false;
			boolean telephoneNumberFound = false;
			boolean faxNumberFound = false;

			for (final RawFragmentData rawFragmentData : rawFragmentDataList)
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

		// This runs after the entries are appended, so the base finish sees them in
		// rawFragmentDataList.
		super.finish();
	}

	/**
	 * Starts a fresh fragment through createRawFragmentData and takes the last element of
	 * rawFragmentDataHierarchyList as that fragment. It sets the one attribute to an empty string,
	 * adds the partner keys, and appends the fragment to rawFragmentDataList.
	 */
	protected void createFragmentDataEntryForDeletion(final String rawFieldname)
	{
		createRawFragmentData();
		final Map<String, String> currentValueMap = rawFragmentDataHierarchyList.getLast().getValueMap();
		currentValueMap.put(rawFieldname, Constants.EMPTY_VALUE);
		setValueMapKeys(currentValueMap);
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Insert the new currentValueMap " + currentValueMap + " into the RawFragmentDataList: "
					+ rawFragmentDataList);
		}
		rawFragmentDataList.add(rawFragmentDataHierarchyList.getLast());
	}

	/**
	 * Writes the partner number under both E1ADRMAS-OBJ_ID and ADRREL_CONTACT_ID, and the partner
	 * type under E1ADRMAS-OBJ_TYPE. If a value has not been read yet, it is written as null.
	 */
	protected void setValueMapKeys(final Map<String, String> currentValueMap)
	{
		currentValueMap.put(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_ID, partnerNumber);
		currentValueMap.put(Constants.ADRMAS_IDOC_ELEMENT_E1ADRMAS_OBJ_TYPE, partnerType);
		currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ADRREL_CONTACT_ID, partnerNumber);
	}
}
