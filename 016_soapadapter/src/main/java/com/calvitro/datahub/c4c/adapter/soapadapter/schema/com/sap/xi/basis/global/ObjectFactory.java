package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.sap.xi.basis.global;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.sap.xi.basis.global package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.sap.xi.basis.global
     * 
     */
    public ObjectFactory()
    {
        // empty constructor
    }

    /**
     * Create an instance of {@link BinaryObject }
     * 
     */
    public BinaryObject createBinaryObject()
    {
        // Every call returns a new, empty instance with no fields set. Instances are never shared
        // between calls.
        return new BinaryObject();
    }

    /**
     * Create an instance of {@link URI }
     * 
     */
    public URI createURI()
    {
        // This is the URI type declared in this package, not java.net.URI. It is returned empty,
        // like the other factory results.
        return new URI();
    }

}
