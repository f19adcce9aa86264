package com.calvitro.datahub.sapidocintegration.outbound;

import com.calvitro.datahub.domain.TargetSystem;

/**
 * Provides means to look for IDoc specific utilities which relate to certain {@link TargetSystem} instances.
 */
public interface IDocTargetSystemLookupService
{

	/**
	 * Tries to find information which is necessary to send IDoc target items to external target systems.
	 *
	 * @param targetSystem target system which handles sending of IDoc target items to the external system
	 * @return the IDoc target system containing the receiver name and the HTTP connection data
	 * @throws IDocTargetSystemNotFoundException if no IDoc target system is found for the given target system
	 */
	IDocTargetSystem lookupIDocTargetSystem(TargetSystem targetSystem) throws IDocTargetSystemNotFoundException;
}
