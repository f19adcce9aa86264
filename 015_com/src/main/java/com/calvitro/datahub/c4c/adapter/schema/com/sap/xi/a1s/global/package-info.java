/**
 * Gives JAXB the default XML namespace for the types mapped in this package.
 */
@XmlSchema(namespace = "http://sap.com/xi/A1S/Global")
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlSchema;
