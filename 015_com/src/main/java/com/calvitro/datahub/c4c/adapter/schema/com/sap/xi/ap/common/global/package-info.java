/**
 * Sets the default XML namespace that JAXB applies to this package's classes.
 */
@XmlSchema(namespace = "http://sap.com/xi/AP/Common/Global")
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.global;

import javax.xml.bind.annotation.XmlSchema;
