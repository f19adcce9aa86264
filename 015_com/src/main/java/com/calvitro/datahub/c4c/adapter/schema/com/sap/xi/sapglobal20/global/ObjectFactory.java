package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.sapglobal20.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationRequest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.sapglobal20.global package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace and local name must match the XmlElementDecl below exactly. Otherwise
     * marshalled and unmarshalled documents disagree on the root element.
     */
    private static final QName _BusinessPartnerSUITEBulkReplicateRequest_QNAME =
            new QName("http://sap.com/xi/SAPGlobal20/Global",
                    "BusinessPartnerSUITEBulkReplicateRequest");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.sapglobal20.global
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BusinessPartnerReplicationRequest }{@code >}.
     */
    @XmlElementDecl(namespace = "http://sap.com/xi/SAPGlobal20/Global",
            name = "BusinessPartnerSUITEBulkReplicateRequest")
    public JAXBElement<BusinessPartnerReplicationRequest> createBusinessPartnerSUITEBulkReplicateRequest(
            final BusinessPartnerReplicationRequest value) {
        // The wrapper gives the request this element name so it can be marshalled as a root
        // element. A null scope marks it as a global declaration. The value is wrapped as passed,
        // without a copy.
        return new JAXBElement<BusinessPartnerReplicationRequest>(_BusinessPartnerSUITEBulkReplicateRequest_QNAME,
                BusinessPartnerReplicationRequest.class, null, value);
    }

}
