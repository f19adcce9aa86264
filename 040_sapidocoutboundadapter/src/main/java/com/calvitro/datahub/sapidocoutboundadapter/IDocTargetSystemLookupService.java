package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Service for looking up configuration parameters of target system.
 */
public interface IDocTargetSystemLookupService
{
	/**
	 * Looks up IDoc target system configuration by name.
	 * @param name - name of the target system configuration to look up.
	 * @return - target system with given name.
	 * @throws IDocTargetSystemNotFoundException - throw if target system of given name can not be found.
	 */
	IDocTargetSystem lookupIDocTargetSystem(String name) throws IDocTargetSystemNotFoundException;
}
