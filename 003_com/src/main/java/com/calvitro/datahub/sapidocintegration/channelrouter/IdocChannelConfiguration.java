/*
 * Picks an outbound channel name for an inbound message from its SERVICECHANNEL header value. It
 * loads the "SAPBaseStoreConfiguration" canonical items from the pool named
 * "SAPCONFIGURATION_POOL", then asks each configured resolver in list order. It stops once a
 * result is no longer the default channel. Both the resolver list and the default channel must be
 * set before resolveChannel runs.
 */
package com.calvitro.datahub.sapidocintegration.channelrouter;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.handler.annotation.Header;

/**
 * This class consists of the Header value based implementation for the Channel Resolver of the inbound IDoc
 *
 */
public class IdocChannelConfiguration
{


	private static final Logger LOG = LoggerFactory.getLogger(IdocChannelConfiguration.class);

	/**
	 * Raw list whose elements are cast to AbstractChannelRouteResolver while looping in
	 * resolveChannel, so any other element type fails there with a ClassCastException.
	 */
	private List outboundChannels;

	private String defaultChannel;

	@Resource
	private CanonicalItemService canonicalItemService;
	@Resource
	private DataHubFeedService feedService;

	/**
	 * Method for calling underlying channel resolver logic
	 * 
	 * @param serviceChannel
	 * @return resolved channel
	 */
	public String resolveChannel(@Header("SERVICECHANNEL") final String serviceChannel)
	{

		LOG.debug("IdocChannelConfiguration : Trying to resolve inbound channel for idoc with process type :" //
				+ serviceChannel);
		final String canonicalItemTypeName = "SAPCONFIGURATION_POOL";
		final String inputCanonicalItem = "SAPBaseStoreConfiguration";
		// If the pool is not found, or no resolver yields a different value, the default channel
		// is returned unchanged.
		String resolvedChannel = defaultChannel;

		final DataHubPool pool = feedService.findPoolByName(canonicalItemTypeName);
		if (null != pool)
		{

			final List<? extends CanonicalItem> list = canonicalItemService
					.findCanonicalItems(pool,inputCanonicalItem);

			final List<AbstractChannelRouteResolver> resolverList = getOutboundChannels();
			for (final AbstractChannelRouteResolver resolver : resolverList)
			{
				// The comparison is by reference: resolving goes on only while resolvedChannel is
				// the very default string object. Each resolver gets the current value as its
				// third argument. Example: with resolvers A and B, if A returns "X", then B is
				// never called and "X" is returned.
				if (resolvedChannel == defaultChannel)
				{
					resolvedChannel = resolver.channelResolution(serviceChannel, list, resolvedChannel);
				}
				else
				{
					return resolvedChannel;
				}
			}
		}
		return resolvedChannel;
	}

	public List getOutboundChannels()
	{
		return outboundChannels;
	}

	public void setOutboundChannels(final List outboundChannels)
	{
		this.outboundChannels = outboundChannels;
	}

	public String getDefaultChannel()
	{
		return defaultChannel;
	}

	public void setDefaultChannel(final String defaultChannel)
	{
		this.defaultChannel = defaultChannel;
	}

}
