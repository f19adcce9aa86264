/**
 * Maps this package's two test types to their XML namespace for JAXB.
 */
@XmlSchema(namespace = "http://xiTest.com/xi/test")
package com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test;

import javax.xml.bind.annotation.XmlSchema;
