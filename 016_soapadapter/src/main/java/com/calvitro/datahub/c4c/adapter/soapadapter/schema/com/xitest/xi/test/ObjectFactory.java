package com.calvitro.datahub.c4c.adapter.soapadapter.schema.com.xitest.xi.test;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.xitest.xi.test package.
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
     * schema derived classes for package: com.xitest.xi.test
     * 
     */
    public ObjectFactory()
    {
        // empty constructor
    }

    /**
     * Create an instance of {@link BusDocMsgHeaderTestPCs }
     * 
     */
    public BusDocMsgHeaderTestPCs createBusDocMsgHeaderTestPCs()
    {
        // Returned with both required process component codes null. Callers must set them before
        // marshalling to produce schema-valid XML.
        return new BusDocMsgHeaderTestPCs();
    }

    /**
     * Create an instance of {@link BusinessConfigurationSimulationInformation }
     * 
     */
    public BusinessConfigurationSimulationInformation createBusinessConfigurationSimulationInformation()
    {
        // Returned with all three required strings null. They are not checked until schema
        // validation, if any.
        return new BusinessConfigurationSimulationInformation();
    }

}
