package com.calvitro.datahub.service.publication;

import java.util.List;

/**
 * Strategy used to determine the target systems to which a particular <code>PublicationAction</code> may be continued.
 */
public interface ContinuePublicationActionDecisionStrategy
{
	/**
	 * Returns a list of target system IDs that can be published to.
	 *
	 * @param publicationActionId the publication action identifier.
	 * @return a list of target system IDs that can be published to with the action.
	 */
	List<String> getTargetSystemsToContinue(Long publicationActionId);

}
