/*
 * Digester rule with no field handling of its own: it only fills the inherited type, feed name and
 * extension source fields. It uses the consumer raw type, the SAPCONSUMER inbound feed and the
 * sapcustomer source.
 */
package com.calvitro.datahub.integration.consumer;

import com.calvitro.datahub.integration.Constants;
import com.calvitro.datahub.sapidocintegration.mapping.DigesterRule;

import java.util.List;

/**
 * Simple implementation of the {@link DigesterRule}
 *
 */
public class Debmas07RawConsumerDigesterRule extends DigesterRule
{
	public Debmas07RawConsumerDigesterRule(final List<String> fieldList)
	{
		// The base constructor runs first, so the three assignments below replace any values it
		// set.
		super(fieldList);
		this.rawFragmentDataType = Constants.RAWFRAGMENTDATA_TYPE_RAWCONSUMER;
		this.rawFragmentDataFeedName = Constants.RAWFRAGMENTDATA_FEEDNAME_SAPCONSUMER_INBOUND_FEED;
		this.rawFragmentDataExtensionSource = Constants.RAWFRAGMENTDATA_EXTENSIONSOURCE_SAPCUSTOMER;
	}

}
