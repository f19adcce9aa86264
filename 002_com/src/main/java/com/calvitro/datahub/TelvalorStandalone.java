/*
 * Starts the platform in standalone mode on the master tenant, prints the current session's ID and
 * user plus application info, then shuts the platform down.
 */
package com.calvitro.datahub;

import de.hybris.platform.core.Registry;
import de.hybris.platform.jalo.JaloSession;
import de.hybris.platform.util.RedeployUtilities;
import de.hybris.platform.util.Utilities;

public class TelvalorStandalone {
	public static void main(final String[] args) {
		new TelvalorStandalone().run();
	}

	public void run() {
		Registry.activateStandaloneMode();
		Registry.activateMasterTenant();

		final JaloSession jaloSession = JaloSession.getCurrentSession();
		System.out.println("Session ID: " + jaloSession.getSessionID());
		System.out.println("User: " + jaloSession.getUser());
		Utilities.printAppInfo();
		// Shutdown comes last so that all session output is printed first.
		RedeployUtilities.shutdown();
	}
}
