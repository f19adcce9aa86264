/**
 * Assigns the package's XML type names to one schema namespace.
 */
@XmlSchema(namespace = "http://sap.com/xi/AP/Common/GDT")
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlSchema;
