package com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy;

/**
 * Parties of the message header; the value names the party in the settings
 * {@code datahub.c4c.<value>.{internalID|schemeID|schemeAgencyID}.<poolName>}.
 */
public enum PartyType
{
	SENDER_PARTY("senderParty"), RECIPIENT_PARTY("recipientParty");

	private final String value;

	PartyType(final String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
