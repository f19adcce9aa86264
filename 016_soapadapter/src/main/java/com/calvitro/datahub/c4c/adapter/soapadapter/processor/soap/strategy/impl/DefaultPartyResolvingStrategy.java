/*
 * Builds a PartyInternalID for a party type and pool by resolving three Spring placeholders
 * (value, scheme ID and scheme agency ID) through the bean factory's embedded value resolution.
 * getPartyInternalID checks its inputs first and then calls getPartyParameter once for each field.
 * If any key fails to resolve, an exception aborts the call, so a result comes back only when all
 * three properties are defined for that party and pool.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy.impl;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.PartyInternalID;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.NoPartyTypeSpecifiedException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.NoPoolMappingSpecifiedException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.NoPoolSpecifiedException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.PartyResolverException;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy.PartyResolvingStrategy;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy.PartyType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.AbstractBeanFactory;

/**
 * The implementation of the {@link PartyResolvingStrategy}
 * 
 */
public class DefaultPartyResolvingStrategy implements PartyResolvingStrategy
{
	/**
	 * Key parts are joined as prefix.partyValue.parameter.poolName; for example, party value "X"
	 * and pool "P" give the internal ID key "datahub.c4c.X.internalID.P".
	 */
	private static final String DATAHUB_C4C_PREFIX = "datahub.c4c";
	private static final String DATAHUB_C4C_INTERNAL_SYSTEM_ID = "internalID";
	private static final String DATAHUB_C4C_AGENCY_SCHEME_ID = "schemeAgencyID";
	private static final String DATAHUB_C4C_SCHEME_ID = "schemeID";

	/**
	 * The container must inject this before getPartyInternalID runs, because getPartyParameter
	 * dereferences it for every lookup.
	 */
	@Autowired
	private AbstractBeanFactory abstractBeanFactory;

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
	@Override
	public PartyInternalID getPartyInternalID(final PartyType party, final DataHubPool dataHubPool)
			throws PartyResolverException
	{
		final PartyInternalID partyInternalID = new PartyInternalID();

		// These checks run before any lookup, so a null party is reported ahead of a null pool. An
		// empty pool name is rejected because it would yield a key ending in a bare ".".
		if (party == null)
		{
			throw new NoPartyTypeSpecifiedException("Can't map dataHubPool: partyType is null");
		}
		if (dataHubPool == null)
		{
			throw new NoPoolSpecifiedException("Can't map dataHubPool: dataHubPool is null");
		}
		if (dataHubPool.getPoolName() == null || dataHubPool.getPoolName().isEmpty())
		{
			throw new NoPoolSpecifiedException("Can't map dataHubPool name: dataHubPoolName is null or empty");
		}

		// The three lookups run in this order, and the first one that fails throws. The partly
		// filled partyInternalID is then discarded rather than returned.
		partyInternalID.setValue(getPartyParameter(party, dataHubPool, DATAHUB_C4C_INTERNAL_SYSTEM_ID));
		partyInternalID.setSchemeID(getPartyParameter(party, dataHubPool, DATAHUB_C4C_SCHEME_ID));
		partyInternalID.setSchemeAgencyID(getPartyParameter(party, dataHubPool, DATAHUB_C4C_AGENCY_SCHEME_ID));
		return partyInternalID;
	}

	/**
	 * Resolves party parameter from properties file
	 * 
	 * @param party
	 *           -- party type
	 * @param dataHubPool
	 *           -- dataHubPool
	 * @param parameter
	 *           -- parameter to resolve
	 * @return resolved parameter
	 * @throws NoPoolMappingSpecifiedException
	 *            in case if party was failed to be found
	 */
	private String getPartyParameter(final PartyType party, final DataHubPool dataHubPool, final String parameter)
			throws NoPoolMappingSpecifiedException
	{
		// Wrapping the key in ${...} makes resolveEmbeddedValue treat it as a property placeholder
		// rather than as a literal string.
		final String propertyName = "${" + DATAHUB_C4C_PREFIX + "." + party.getValue() + "." + parameter + "." + dataHubPool.getPoolName() + "}";
		final String senderPartyId = this.abstractBeanFactory.resolveEmbeddedValue(propertyName);
		// A resolver that leaves unknown placeholders in place returns the ${...} text unchanged,
		// so comparing the result with propertyName detects a missing property. A null result is
		// handled the same way.
		if (senderPartyId == null || propertyName.equals(senderPartyId))
		{
			throw new NoPoolMappingSpecifiedException(
					"Can't map party by dataHubPool name and party type: dataHubPool.name='" + dataHubPool.getPoolName() + "', partyType='"
							+ party + "'");
		}
		return senderPartyId;
	}
}
