package com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.PartyInternalID;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.PartyResolverException;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * The strategy is used to retrieve partyInternalID according to the specified party type and DataHubPool
 */
public interface PartyResolvingStrategy
{
	/**
	 * Get partyInternalID from properties file
	 * 
	 * @param party
	 *           -- party type
	 * @param dataHubPool
	 *           -- dataHubPool
	 * @return partyInternalID
	 * @throws PartyResolverException
	 *            in case if party was failed to be found
	 */
	PartyInternalID getPartyInternalID(PartyType party, DataHubPool dataHubPool) throws PartyResolverException;
}
