package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.facade.extensionloading.DynamicExtensionLoadingFacade;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * REST resource that allows to load an extension
 */
@Component
@Consumes(
{ MediaType.APPLICATION_XML, MediaType.TEXT_XML })
@Path("/extensions")
public class DynamicExtensionLoadingResource extends SecurityContextAwareResource
{
	// Must be set before requests arrive, because loadExtension calls it without a null check.
	private DynamicExtensionLoadingFacade dynamicExtensionLoadingFacade;

	/**
	 * POST a new extension
	 *
	 * @param extensionXml
	 *           content of extension XML file
	 * @return an empty OK response
	 */
	@POST
	@Consumes(
	{ MediaType.APPLICATION_XML, MediaType.TEXT_XML })
	public Response loadExtension(final String extensionXml) throws ExtensionImportException
	{
		// The request body is passed to the facade as one XML string. Any ExtensionImportException
		// propagates out of the request.
		this.dynamicExtensionLoadingFacade.loadExtension(extensionXml);
		// No @Produces is declared and the response has no body, only status 200.
		return Response.ok().build();
	}

	/**
	 * Sets the dynamicExtensionLoadingFacade.
	 *
	 * @param dynamicExtensionLoadingFacade
	 *           the dynamicExtensionLoadingFacade to set
	 */
	@Required
	public void setDynamicExtensionLoadingFacade(final DynamicExtensionLoadingFacade dynamicExtensionLoadingFacade)
	{
		this.dynamicExtensionLoadingFacade = dynamicExtensionLoadingFacade;
	}

}
