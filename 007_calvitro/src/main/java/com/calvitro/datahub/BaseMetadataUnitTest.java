/*
 * Gives each metadata unit test one shared set of collaborators: Mockito's runner creates mocks of
 * the data item and raw item metadata services, each test instance builds two separate
 * MockItemTypeCache objects, and setUp pushes all four into the static setters of
 * ServiceAwareBuilder and the model classes before every test, so code under test that reads those
 * statics sees this test's mocks.
 */
package com.calvitro.datahub;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.com.hybris.datahub.cache.impl.MockItemTypeCache;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.LocalizedBaseDataItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemMetadataService;
import com.calvitro.datahub.util.ServiceAwareBuilder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnitRunner;

/**
 * Base class for unit tests that need access to service classes that manage data item metadata.
 */
@RunWith(MockitoJUnitRunner.class)
public abstract class BaseMetadataUnitTest
{
	@Mock
	DataItemService dataItemService;

	@Mock
	RawItemMetadataService rawItemMetadataService;

	ItemTypeCache canonicalTypeCache = new MockItemTypeCache();
	ItemTypeCache targetTypeCache = new MockItemTypeCache();

	/**
	 * A subclass that overrides setUp must call super.setUp(), or the statics keep the values set
	 * by an earlier test.
	 */
	@Before
	public void setUp()
	{
		ServiceAwareBuilder.setDataItemService(dataItemService);
		ServiceAwareBuilder.setRawItemMetadataService(rawItemMetadataService);
		ServiceAwareBuilder.setCanonicalTypeCache(canonicalTypeCache);
		ServiceAwareBuilder.setTargetTypeCache(targetTypeCache);
		LocalizedBaseDataItem.setDataItemService(dataItemService);
		CanonicalItem.setItemTypeCache(canonicalTypeCache);
		TargetItem.setItemTypeCache(targetTypeCache);
	}

	public RawItemMetadataService getRawItemMetadataService()
	{
		return rawItemMetadataService;
	}
}
