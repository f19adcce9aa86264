/*
 * Reports the Data Hub's current state as plain text by asking the injected
 * DataHubPoolActionFacade for it and returning the state's constant name.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.facade.event.DataHubPoolActionFacade;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * A resource that allows to get the actual status of the Data Hub.
 */
@Component
@Produces({ MediaType.TEXT_PLAIN })
@Consumes({ MediaType.TEXT_PLAIN })
@Path("/status")
public class StatusResource
{
	private DataHubPoolActionFacade actionFacade;

	@GET
	public String getStatus()
	{
		// name() gives the enum constant's declared name, unaffected by any toString override.
		return actionFacade.getDataHubState().name();
	}

	@Required
	public void setActionFacade(final DataHubPoolActionFacade facade)
	{
		this.actionFacade = facade;
	}
}
