package com.calvitro.datahub.util;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.LocalizedBaseDataItem;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemMetadataService;

import org.mockito.Mockito;

/**
 * An abstract base builder that holds references to services and can optionally trigger mock service calls if
 * pertinent Mockito service mocks are also set.
 *
 * This also sets the data item service of {@link LocalizedBaseDataItem} to the mocked
 * {@link DataItemService DataItemService}, or to whatever static instance is set via {@link #setDataItemService}
 */

public abstract class ServiceAwareBuilder {
	/**
	 * Static fields shared by every builder and test in the class loader. They stay null until a
	 * setter or reset is called.
	 */
	static DataItemService dataItemService;
	static RawItemMetadataService rawItemMetadataService;
	/**
	 * Neither reset overload touches the two caches, so they keep their values across resets.
	 */
	static ItemTypeCache canonicalTypeCache;
	static ItemTypeCache targetTypeCache;

	/**
	 * Sets the Mockito data item service mock as the target for all data items generated with these builders and
	 * initializes the system static reference to this field
	 *
	 * @param dataItemService a mockito mocked data item service
	 */
	public static void setDataItemService(final DataItemService dataItemService)	{
		ServiceAwareBuilder.dataItemService = dataItemService;
		// Also installs the service as the static service of LocalizedBaseDataItem, so items and
		// builders resolve through the same instance.
		LocalizedBaseDataItem.setDataItemService(dataItemService);
	}

	/**
	 * Sets the Mockito raw item metadata service mock as the target for all raw items generated with these builders
	 *
	 * @param rawItemMetadataService a mockito mocked raw item metadata service
	 */
	public static void setRawItemMetadataService(final RawItemMetadataService rawItemMetadataService)	{
		ServiceAwareBuilder.rawItemMetadataService = rawItemMetadataService;
	}

	public static void setCanonicalTypeCache(final ItemTypeCache canonicalTypeCache) {
		ServiceAwareBuilder.canonicalTypeCache = canonicalTypeCache;
	}

	public static void setTargetTypeCache(final ItemTypeCache targetTypeCache) {
		ServiceAwareBuilder.targetTypeCache = targetTypeCache;
	}

	/**
	 * Resets the state of the builder, such that all services are reset to clean instances. This is intended to be
	 * invoked as part of, for instance, an <code>@Before</code> method
	 *
	 * @param itemService a DataItemService
	 * @param metadataService RawItemMetadata service, from which raw item resolution will be sourced
	 */
	public static void reset(final DataItemService itemService, final RawItemMetadataService metadataService) {
		setDataItemService(itemService);
		setRawItemMetadataService(metadataService);
	}

	/**
	 * Resets the state of the builder, such that DataItemService and RawItemMetadataService services are both reset
	 * to a Mockito mock.
	 */
	public static void reset() {
		// New mocks on each call discard all earlier stubbing. MetadataContext's constructor calls
		// this.
		reset(Mockito.mock(DataItemService.class), Mockito.mock(RawItemMetadataService.class));
	}

	/**
	 * Resolves the data item attribute value
	 *
	 * @param itemType item type for attr
	 * @param attrName attribute name for attr
	 * @return the resolved data item attribute
	 */
	public static DataItemAttribute findDataAttribute(final String itemType, final String attrName) {
		// Throws NullPointerException if no data item service has been set or reset beforehand.
		return dataItemService.getDataItemAttribute(itemType, attrName);
	}

	/**
	 * Resolves the data item attribute value for a target system
	 *
	 * @param itemType item type for attr
	 * @param attrName attribute name for attr
	 * @param target target system for attr
	 * @return the resolved data item attribute
	 */
	public static DataItemAttribute findDataAttribute(final String itemType, final String attrName,
			final String target) {
		return dataItemService.getDataItemAttribute(itemType, attrName, target);
	}


}
