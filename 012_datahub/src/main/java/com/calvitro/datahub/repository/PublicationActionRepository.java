package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.PublicationAction;

/**
 * A generic Repository with only inherited methods
 */
public interface PublicationActionRepository extends GenericPublicationActionRepository<PublicationAction>
{

}
