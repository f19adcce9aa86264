/*
 * Holds string constants for the telvalor extension and the DataHubInstanceModel type code; the
 * protected constructor allows only subclassing.
 */
package com.calvitro.datahub.constants;

@SuppressWarnings("PMD")
@Deprecated
public class GeneratedTelvalorConstants {
	public static final String EXTENSIONNAME = "telvalor";

	protected GeneratedTelvalorConstants() {
		// empty, only for subclasses
	}

	public static class TC {
		public static final String DATAHUBINSTANCEMODEL = "DataHubInstanceModel".intern();
	}

	public static class Attributes {
	}
}
