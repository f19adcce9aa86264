package com.calvitro.datahub.adapter;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

/**
 * Sends the target items of a publication to the target systems of one type. An adapter reports the outcome through
 * {@code PublicationActionService.completeTargetSystemPublication}.
 */
public interface AdapterService
{
	/**
	 * @return the target system type this adapter serves
	 */
	String getTargetSystemType();

	/**
	 * Publishes the target items of the given publication.
	 *
	 * @param targetSystemPublication the publication
	 * @param serverURL the URL of this Data Hub
	 * @throws PublicationException if the publication could not be sent
	 */
	void publish(TargetSystemPublication targetSystemPublication, String serverURL) throws PublicationException;

	/**
	 * Tells whether the target system can receive data now. Adapters that cannot tell consider it available.
	 */
	default boolean isTargetSystemAvailable(final TargetSystem targetSystem)
	{
		return true;
	}

	/**
	 * Gives the adapter the service it reports results to. Adapters that report nothing ignore it.
	 */
	default void setPublicationActionService(final PublicationActionService publicationActionService)
	{
	}
}
