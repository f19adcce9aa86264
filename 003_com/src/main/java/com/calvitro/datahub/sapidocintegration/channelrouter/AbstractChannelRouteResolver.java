package com.calvitro.datahub.sapidocintegration.channelrouter;

import com.calvitro.datahub.model.CanonicalItem;

import java.util.List;

/**
 * Base class for resolving the channels for incoming IDoc
 * 
 *
 */
public abstract class AbstractChannelRouteResolver
{

	/**
	 * Resolves the channel based on the incoming Idoc and Configurations
	 * 
	 * @param processCode
	 *           Message type of the incoming idoc
	 * @param canonicalItems
	 *           Configurations specified
	 * @param datahubChannel
	 *           Existing channels for the message
	 * @return channels corresponding to message type
	 */

	public abstract String channelResolution(String processCode, List<? extends CanonicalItem> canonicalItems,
			String datahubChannel);

}
