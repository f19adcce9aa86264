/*
 * Builds an IDoc target system from a TargetSystem. The export URL, user name and password go into
 * a new HTTP destination marked for basic authentication with an encrypted password, and the
 * receiver name is read from the export codes. Each call creates fresh objects, so no state is
 * shared between lookups.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.sapidocintegration.outbound.HttpDestinationContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystem;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystemLookupService;

import java.util.Iterator;
import java.util.Set;

/**
 * Looks up in {@link TargetSystem} to provide {@link IDocTargetSystem}
 * Expects the {@link TargetSystem}'s exportCodes to specify the receiver name with 'receiverpartner=##hint##' 
 */
public class IDocTargetSystemLookupFromTargetSystemService implements IDocTargetSystemLookupService {

	protected static final String KEYWORD_RECEIVERPARTNER = "receiverpartner=";
	private static final String TARGETSYSTEM_AUTHENTICATION_TYPE = "BASIC_AUTHENTICATION";
	private static final String DELIMITER_REGEX = "\\|";

	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final TargetSystem targetSystem) {
		final HttpDestinationContainer httpDestination = new DefaultHttpDestinationContainer();
		final IDocTargetSystem iDocTargetSystem = new DefaultIDocTargetSystem();

		httpDestination.setUrl(targetSystem.getExportURL());
		httpDestination.setUserName(targetSystem.getUserName());
		httpDestination.setPassword(targetSystem.getPassword());
		httpDestination.setAuthenticationType(TARGETSYSTEM_AUTHENTICATION_TYPE);
		httpDestination.setPasswordEncrypted(true);
		iDocTargetSystem.setHttpDestination(httpDestination);

		iDocTargetSystem.setReceiverName(receiverNameFromExportCodes(targetSystem.getExportCodes()));
		return iDocTargetSystem;
	}

	/**
	 * Returns the first non-empty receiver hint in the set's iteration order, or an empty string
	 * when no code carries one; a null set throws NullPointerException.
	 */
	protected String receiverNameFromExportCodes(final Set<String> exportCodes) {

		String receiverPartner = "";

		final Iterator<String> iterator = exportCodes.iterator();
		while (iterator.hasNext()) {
			receiverPartner = extractHint(iterator.next(), KEYWORD_RECEIVERPARTNER);
			if (!receiverPartner.isEmpty()) {
				return receiverPartner;
			}
		}

		return "";
	}

	private String extractHint(final String allHints, final String keyword) {
		String result;
		final int index = allHints.indexOf(keyword);
		if (index == -1) {
			result = "";
		} else {
			// Takes the text after the keyword and cuts it at the first '|', so
			// "a=1|receiverpartner=R1|b=2" gives "R1"; a code that ends with the keyword, or has
			// '|' right after it, yields "" and the search moves on to the next code.
			final String part = allHints.substring(index + keyword.length());
			result = part.split(DELIMITER_REGEX)[0];
		}
		return result;
	}
}
