package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemNotFoundException;

import java.util.Collection;

/**
 * Reads {@link IDocTargetSystem } from the given {@link TargetSystem}.
 */
public class IDocTargetSystemLookupFromTargetSystemService implements
com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService
{
	private static final String KEYWORD_RECEIVERPARTNER = "receiverpartner=";

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final String receiverName)
	throws IDocTargetSystemNotFoundException
	{
		// This service can only derive a target system from a TargetSystem, so lookup by receiver
		// name always fails.
		throw new IDocTargetSystemNotFoundException("No IDocTargetSystem for '" + receiverName + "' with " + this);
	}

	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final TargetSystem targetSystem)
	{
		final DefaultIDocTargetSystem iDocTargetSystem = new DefaultIDocTargetSystem();
		iDocTargetSystem.setUrl(targetSystem.getExportURL());
		iDocTargetSystem.setUserName(targetSystem.getUserName());
		iDocTargetSystem.setPassword(targetSystem.getPassword());
		// Always Basic authentication with the password marked encrypted, so the sender decrypts
		// the TargetSystem password before use.
		iDocTargetSystem.setAuthenticationType("BASIC_AUTHENTICATION");
		iDocTargetSystem.setPasswordEncrypted(true);
		iDocTargetSystem.setReceiverName(receiverNameFromExportCodes(targetSystem.getExportCodes()));
		return iDocTargetSystem;
	}

	/**
	 * Interprets the export codes and return the value of an export code <TT>receiverpartner=${receiverpartner}</TT>.
	 * 
	 * @param exportCodes
	 *           the codes assigned to the target system
	 * @return the value of a code starting with <TT>receiverpartner=</TT>, or an empty <TT>String</TT> if none found
	 */
	protected String receiverNameFromExportCodes(final Collection<String> exportCodes)
	{
		// The prefix match is case-sensitive. For example, ["x", "receiverpartner=ABC"] gives
		// "ABC", and no match gives "". With several matches findAny does not fix which value is
		// returned, and a null collection throws.
		return exportCodes.stream().filter(exportCode -> exportCode.startsWith(KEYWORD_RECEIVERPARTNER))
				.map(exportCode -> exportCode.substring(KEYWORD_RECEIVERPARTNER.length())).findAny().orElse("");
	}
}
