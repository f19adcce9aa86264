/**
 * Gives JAXB the XML namespace for the types this package's factory creates.
 */
@XmlSchema(namespace = "http://sap.com/xi/BASIS/Global")
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global;

import javax.xml.bind.annotation.XmlSchema;
