/*
 * At startup, pages through the publication actions marked IN_PROGRESS and passes each one to the
 * recovery orchestrator. Paging starts from a first page of the configured pageSize and follows
 * nextPageFor until an empty page comes back, so one extra query past the last page is always
 * made. The default order is 850.
 */
package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.publication.PublicationActionRecoveryOrchestrator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 *	This handler initiates recovery of Publication Actions marked IN_PROGRESS by calling
 * 	the {@link PublicationActionRecoveryOrchestrator}.  
 * 
 */
public class InProgressPublicationActionsHandler implements InitializationHandler
{
	private static final Logger logger = LoggerFactory.getLogger(InProgressPublicationActionsHandler.class);
	
	private int order = 850;

	/**
	 * No default; it sizes every publication action query.
	 */
	private int pageSize;
	private PublicationActionRecoveryOrchestrator orchestrator;
	private PoolActionService poolActionService;

	@Override
	public void execute()
	{
		logger.info("Beginning integrity check of In Progress publications actions.");
		DataHubPage<PublicationAction> page =  poolActionService.findPublicationActions(DefaultDataHubPageRequest.firstPage(pageSize),
			new PublicationActionStatusType[] { PublicationActionStatusType.IN_PROGRESS });
			// Every action on a page is recovered before the next page is requested, so an
			// exception from recover stops the scan and leaves later pages untouched.
			while (!page.isEmpty())
			{
				page.forEach(this::processPublicationActions);
				page = poolActionService.findPublicationActions(DefaultDataHubPageRequest.nextPageFor(page),
						new PublicationActionStatusType[] { PublicationActionStatusType.IN_PROGRESS });
			}
		logger.info("Ending integrity check of In Progress publications actions.");
	}
	
	private void processPublicationActions(final PublicationAction publicationAction){
		logger.info("Beginning recover of {}.", publicationAction);
		// Recovery is delegated entirely to the orchestrator; this handler only logs and iterates.
		orchestrator.recover(publicationAction); 
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	@Required
	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Required
	public void setOrchestrator(final PublicationActionRecoveryOrchestrator orchestrator)
	{
		this.orchestrator = orchestrator;
	}


	/**
	 * @param poolActionService the poolActionService to set
	 */
	public void setPoolActionService(PoolActionService poolActionService)
	{
		// execute calls this service directly, so it must be set before the handler runs.
		this.poolActionService = poolActionService;
	}

}
