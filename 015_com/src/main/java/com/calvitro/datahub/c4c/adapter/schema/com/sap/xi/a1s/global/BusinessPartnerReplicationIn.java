/*
 * Declares a SOAP service interface with one one-way operation that receives a bulk business
 * partner replication request; with BARE style the whole request object is the message body, named
 * by the WebParam below.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://sap.com/xi/A1S/Global", name = "BusinessPartnerReplicationIn")
@XmlSeeAlso( {
        // Registers these object factories with JAXB so that types from every listed schema
        // package, including those nested inside the request, can be bound.
        com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.global.ObjectFactory.class,
        com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.sapglobal20.global.ObjectFactory.class,
        ObjectFactory.class,
        com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test.ObjectFactory.class,
        com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.ObjectFactory.class,
        com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface BusinessPartnerReplicationIn
{


    // Being one-way, the operation sends no reply or fault to the caller, so it must stay void and
    // declare no checked exceptions.
    @WebMethod(operationName = "ReplicateBusinessPartner", action = "http://sap.com/xi/A1S/Global/BusinessPartnerReplicationIn/ReplicateBusinessPartnerRequest")
    @Oneway
    public void replicateBusinessPartner(
            @WebParam(name = "BusinessPartnerSUITEBulkReplicateRequest", targetNamespace = "http://sap.com/xi/SAPGlobal20/Global", partName = "BusinessPartnerSUITEBulkReplicateRequest")
            final BusinessPartnerReplicationRequest businessPartnerSUITEBulkReplicateRequest);

}
