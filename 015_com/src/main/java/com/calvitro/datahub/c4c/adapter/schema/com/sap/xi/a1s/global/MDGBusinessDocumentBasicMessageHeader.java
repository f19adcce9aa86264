package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Message header of one business partner in a bulk request; sent empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MDGBusinessDocumentBasicMessageHeader")
public class MDGBusinessDocumentBasicMessageHeader {

}
