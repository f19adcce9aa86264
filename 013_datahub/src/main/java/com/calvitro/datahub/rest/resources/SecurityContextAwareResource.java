package com.calvitro.datahub.rest.resources;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.SecurityContext;

/**
 * Base class used by all resources that require access to the security context in order to determine whether current
 * user is authorized to be invoking secured methods.
 */
public abstract class SecurityContextAwareResource
{

    private SecurityContext securityContext;

    /**
     * Obtains security context for current thread. The argument to this method is injected
     *
     * @param securityContext
     *            injected security context that is thread specific and could be used to determine current authenticated
     *            user.
     */
    @Context
    public void setSecurityContext(final SecurityContext securityContext)
    {
        this.securityContext = securityContext;
    }

    /**
     * Getter for security context
     *
     * @return security context provided to this resource with related information about current authenticated user and
     *         his roles.
     */
    public SecurityContext getSecurityContext()
    {
        return securityContext;
    }

}
