package com.calvitro.datahub.jalo;

import com.calvitro.datahub.constants.TelvalorConstants;

import de.hybris.platform.jalo.extension.Extension;

/**
 * Generated base of {@link TelvalorManager}: the extension's name, under which the platform registers it.
 */
@SuppressWarnings("PMD")
public abstract class GeneratedTelvalorManager extends Extension {

	@Override
	public String getName() {
		return TelvalorConstants.EXTENSIONNAME;
	}

}
