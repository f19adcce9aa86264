/*
 * Declares the SOAP endpoint contract for receiving business partner replication messages. Its
 * single one-way operation takes one whole BusinessPartnerReplicationRequest as the message body.
 * The XmlSeeAlso list adds the object factories of related schema packages to the JAXB context, so
 * nested types from those namespaces can be bound.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.a1s.global;

import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * BARE style makes the request object itself the SOAP body element, with no wrapper element named
 * after the operation.
 */
@WebService(targetNamespace = "http://sap.com/xi/A1S/Global", name = "BusinessPartnerReplicationIn")
@XmlSeeAlso({ ObjectFactory.class, com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.sapglobal20.global.ObjectFactory.class, com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.xitest.xi.test.ObjectFactory.class, com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.gdt.ObjectFactory.class, com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.ap.common.global.ObjectFactory.class, com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.basis.global.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface BusinessPartnerReplicationIn {


    // One-way, so no response message goes back to the sender. The body element is looked up in
    // the SAPGlobal20 namespace, even though its Java type lives in this package.
    @WebMethod(operationName = "ReplicateBusinessPartner", action = "http://sap.com/xi/A1S/Global/BusinessPartnerReplicationIn/ReplicateBusinessPartnerRequest")
    @Oneway
    public void replicateBusinessPartner(
        @WebParam(name = "BusinessPartnerSUITEBulkReplicateRequest", targetNamespace = "http://sap.com/xi/SAPGlobal20/Global", partName = "BusinessPartnerSUITEBulkReplicateRequest") BusinessPartnerReplicationRequest businessPartnerSUITEBulkReplicateRequest);

}
