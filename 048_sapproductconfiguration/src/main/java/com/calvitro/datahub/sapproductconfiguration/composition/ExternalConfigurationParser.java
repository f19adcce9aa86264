package com.calvitro.datahub.sapproductconfiguration.composition;

import com.sap.sce.kbrt.ext_configuration;

/**
 * Parses SCEM ext_configuration data from String format to ext_configuration object.
 */
public interface ExternalConfigurationParser
{
	/**
	 * Parses SCEM ext_configuration data from String.
	 * @param strValue - SCEM configuration in String format
	 * @return ext_configuration object.
	 *
	 */
	ext_configuration readExternalConfigFromString(final String strValue);
}
