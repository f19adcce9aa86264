package com.calvitro.datahub.registry;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds handlers that run in the order given by {@link DataHubOrderedHandler#getOrder()}.
 *
 * @param <T> the type of handler
 */
public interface DataHubRegistry<T extends DataHubOrderedHandler>
{
	/**
	 * @return the handlers, in the order they run
	 */
	List<T> getHandlers();

	/**
	 * Sorts handlers by ascending order; handlers of equal order keep their relative position.
	 *
	 * @param handlers the handlers to sort
	 * @return a new sorted list
	 */
	default List<T> sortHandlers(final List<T> handlers)
	{
		return handlers.stream().sorted(Comparator.comparingInt(DataHubOrderedHandler::getOrder)).collect(Collectors.toList());
	}
}
