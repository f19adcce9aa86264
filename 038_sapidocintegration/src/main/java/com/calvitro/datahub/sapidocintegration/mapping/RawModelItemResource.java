package com.calvitro.datahub.sapidocintegration.mapping;

import javax.ws.rs.Path;

import org.springframework.stereotype.Component;

/**
 * The {@link RawModelItemService} that answers GET /info/fields/: a Spring component, so that the REST layer serves
 * this bean with its raw type and data item service set.
 */
@Component
@Path("/info")
public class RawModelItemResource extends RawModelItemService
{
	// everything is inherited
}
