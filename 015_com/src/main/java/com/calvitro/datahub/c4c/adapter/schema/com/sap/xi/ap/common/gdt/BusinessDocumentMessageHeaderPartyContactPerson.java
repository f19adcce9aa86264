package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Contact person of a message header party. No caller sets its content, so none is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessDocumentMessageHeaderPartyContactPerson")
public class BusinessDocumentMessageHeaderPartyContactPerson {

}
