/*
 * Pairs an IDoc payload object with the HTTP destination it goes to, with no checks on either
 * value.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.HttpDestinationContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocContainer;

public class DefaultIDocContainer implements IDocContainer
{
	/**
	 * DefaultIDocSender reads this destination's URL on every send, so it must be set before
	 * sendIDoc is called.
	 */
	private HttpDestinationContainer httpDestination;
	private Object iDoc;

	@Override
	public Object getiDoc()
	{
		return iDoc;
	}

	@Override
	public void setiDoc(final Object iDoc)
	{
		this.iDoc = iDoc;
	}

	@Override
	public HttpDestinationContainer getHttpDestination()
	{
		return httpDestination;
	}

	@Override
	public void setHttpDestination(final HttpDestinationContainer httpDestination)
	{
		this.httpDestination = httpDestination;
	}
}
