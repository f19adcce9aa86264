package com.calvitro.datahub.constants;

@SuppressWarnings({ "deprecation", "PMD.ClassNamingConventions" })
public final class TelvalorConstants extends GeneratedTelvalorConstants {
	// Same value as the inherited constant, which this field hides.
	public static final String EXTENSIONNAME = "telvalor";

	private TelvalorConstants() {
		// empty to avoid instantiating this constant class
	}
}
