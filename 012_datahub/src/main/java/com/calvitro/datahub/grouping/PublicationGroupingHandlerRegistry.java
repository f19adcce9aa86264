package com.calvitro.datahub.grouping;

import java.util.List;

/**
 * Handlers are applied to canonical items in the order returned here.
 */
public interface PublicationGroupingHandlerRegistry
{
	/**
	 *
	 * @return list of registered {@link PublicationGroupingHandler}s
	 */
	List<PublicationGroupingHandler> getGroupingHandlers();

}
