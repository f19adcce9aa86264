/*
 * Digester rule that maps DEBMAS07 data to RawCustomer fragments. It builds sales-area-specific
 * keys and partner links. customBodyHandler captures the KUNNR, NAME1, PARNR, VKORG, VTWEG, SPART
 * and MSGFN values into fields as elements arrive, and customSegmentEndHandler reads those fields
 * at every segment end. While a partner id is held, non-empty maps get the partner and customer
 * ids as ADR3MAS keys. Otherwise maps get an isoCode, and once all four sales-area parts are
 * known, the KUNNR key is replaced by a composite key.
 */
package com.calvitro.datahub.sapcustomer;

import com.calvitro.datahub.integration.Constants;
import com.calvitro.datahub.sapidocintegration.mapping.DigesterRule;

import java.util.List;
import java.util.Map;

/**
 * Custom implementation of the {@link DigesterRule}
 *
 */
public class Debmas07RawCustomerDigesterRule extends DigesterRule
{
	/**
	 * These are filled by customBodyHandler; only partnerId and the three sales-area parts are
	 * cleared, each at the end of its own segment.
	 */
	private String partnerId;
	private String customerId;
	private String customerName;
	private String salesOrg;
	private String distChannel;
	private String division;
	private String messageFunction;
	private String isoCode;

	/**
	 * The value written as the isoCode attribute; when it is null or empty, "en" is written
	 * instead.
	 */
	public String getIsoCode()
	{
		return isoCode;
	}

	public void setIsoCode(final String isoCode)
	{
		this.isoCode = isoCode;
	}

	/**
	 *
	 * @param fieldList
	 *           List of {@Link RawModelItemService} anyType
	 */
	public Debmas07RawCustomerDigesterRule(final List<String> fieldList)
	{
		super(fieldList);
		// the following key is only used for creating the rawFragmentData item
		// the complex key is set during processing depending on the IDOC data of the segments hierarchy level
		rawFragmentDataKeysNameList.add(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_KUNNR);
		this.rawFragmentDataType = Constants.RAWFRAGMENTDATA_TYPE_RAWCUSTOMER;
		this.rawFragmentDataFeedName = Constants.RAWFRAGMENTDATA_FEEDNAME_SAPCUSTOMER_INBOUND_FEED;
		this.rawFragmentDataExtensionSource = Constants.RAWFRAGMENTDATA_EXTENSIONSOURCE_SAPCUSTOMER;
	}

	@Override
	protected void customBodyHandler(final String namespace, final String name, final String text)
	{
		final String fullQualifiedFieldName = getFullQualifiedFieldName(name);
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_KUNNR))
		{
			customerId = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_NAME1))
		{
			customerName = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVKM_PARNR))
		{
			partnerId = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_VKORG))
		{
			salesOrg = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_VTWEG))
		{
			distChannel = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_SPART))
		{
			division = text;
		}
		if (fullQualifiedFieldName.equals(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_E1KNVPM_MSGFN))
		{
			messageFunction = text;
		}
	}

	@Override
	protected boolean customSegmentEndHandler(final String namespace, final String name,
			final Map<String, String> currentValueMap)
	{
		// A held partner id takes priority: the method adds the ADR3MAS keys and returns false,
		// skipping the isoCode, name and sales-area steps.
		if (partnerId != null)
		{
			if (currentValueMap.size() > 0)
			{
				currentValueMap.put(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_P, partnerId);
				currentValueMap.put(Constants.ADR3MAS_IDOC_ELEMENT_E1ADR3MAS_OBJ_ID_C, customerId);
			}
			// clear partnerId if the E1KNVKM segment has been ended to avoid adding the partnerId to all partner-function
			// segments
			if (name.equals(Constants.DEBMAS_IDOC_SEGMENT_PARTNER))
			{
				partnerId = null;
			}
			return false;
		}
		else
		{
			if (currentValueMap.size() > 0)
			{
				if (isoCode == null || isoCode.isEmpty())
				{
					currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ISO_CODE, "en");
				}
				else
				{
					currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_ISO_CODE, isoCode);
				}
			}

			// LOCALIZED_NAME copies customerName only when NAME1 is already in the map.
			if (currentValueMap.containsKey(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_NAME1))
			{
				currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_LOCALIZED_NAME, customerName);
			}
			// For example, customerId 1000 with salesOrg 10, distChannel 20 and division 30 gives
			// the KUNNR key 1000_10_20_30 and PARENT_CUSTOMER_ID 1000.
			if (customerId != null && salesOrg != null && distChannel != null && division != null)
			{
				if (currentValueMap.size() > 0)
				{
					final String salesAreaDependentIntegrationKeyValue = customerId + "_" + salesOrg + "_" + distChannel + "_"
							+ division;
					currentValueMap.put(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_KUNNR, salesAreaDependentIntegrationKeyValue);
					currentValueMap.put(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_NAME1, customerName);
					currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_PARENT_CUSTOMER_ID, customerId);
					currentValueMap.put(Constants.RAWMODEL_ATTRIBUTE_LOCALIZED_NAME, customerName);
				}

				// At the end of E1KNVPM, customerId is added as KUNN2 when MSGFN is 003.
				if (name.equals(Constants.DEBMAS_IDOC_SEGMENT_PARTNER_FUNCTION)
						&& "003".equalsIgnoreCase(messageFunction))
				{
					currentValueMap.put(Constants.DEBMAS_IDOC_ELEMENT_E1KNA1M_E1KNVVM_E1KNVPM_KUNN2, customerId);
				}
				if (name.equals(Constants.DEBMAS_IDOC_SEGMENT_SALES_AREA))
				{
					// clear orgaization-data-level attributes because the sales area segment has been ended
					salesOrg = null;
					distChannel = null;
					division = null;
				}

				// Once customerId and all three sales-area parts are known, the method returns
				// false even for an empty map; otherwise it returns true.
				return false;
			}
			else
			{
				return true;
			}

		}

	}
}
