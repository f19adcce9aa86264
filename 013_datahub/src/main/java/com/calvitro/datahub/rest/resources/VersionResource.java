package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.util.DataHubVersionUtil;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Component;

/**
 * A resource that allows to get the release version of the Data Hub.
 */
@Component
@Produces({ MediaType.TEXT_PLAIN })
@Consumes({ MediaType.TEXT_PLAIN })
@Path("/version")
public class VersionResource extends SecurityContextAwareResource
{

	// A new DataHubVersionUtil is created on every request. The plain-text reply has a fixed "Data
	// Hub version: " prefix.
	@GET
	public String getVersion()
	{
		final String version = new DataHubVersionUtil().getVersion();
		return "Data Hub version: " + version;
	}
}
