package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Identification of a business partner. No caller sets its content, so none is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationIdentification")
public class BusinessPartnerReplicationIdentification {

}
