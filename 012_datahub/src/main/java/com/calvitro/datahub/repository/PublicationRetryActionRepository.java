package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.PublicationRetryAction;

/**
 * A Generic Repository with only inherited methods.
 */
public interface PublicationRetryActionRepository extends GenericPublicationActionRepository<PublicationRetryAction>
{

}
