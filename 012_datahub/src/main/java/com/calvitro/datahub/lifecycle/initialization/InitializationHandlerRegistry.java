package com.calvitro.datahub.lifecycle.initialization;

import com.calvitro.datahub.registry.DataHubRegistry;

import java.util.List;

/**
 * The InitializationHandlerRegistry hold all the InitializationHandlers that should be run at startup
 */
public class InitializationHandlerRegistry implements DataHubRegistry<InitializationHandler>
{
	private List<InitializationHandler> handlers;

	@Override
	public List<InitializationHandler> getHandlers()
	{
		return this.handlers;
	}

	public void setHandlers(final List<InitializationHandler> handlers)
	{
		// Sorting happens once, when the list is set. Until this setter is called, getHandlers()
		// returns null and runChain() runs nothing.
		this.handlers = sortHandlers(handlers);
	}
}
