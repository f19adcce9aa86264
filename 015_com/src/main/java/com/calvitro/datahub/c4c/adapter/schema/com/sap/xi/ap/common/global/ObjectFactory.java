package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.global;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the types of the http://sap.com/xi/AP/Common/Global package.
 */
@XmlRegistry
public class ObjectFactory {

	public StandardFaultMessageExtension createStandardFaultMessageExtension() {
		return new StandardFaultMessageExtension();
	}

}
