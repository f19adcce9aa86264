package com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.calvitro.datahub.c4c.adapter.schema.com.xitest.xi.test
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BusDocMsgHeaderTestPCs }.
     */
    public BusDocMsgHeaderTestPCs createBusDocMsgHeaderTestPCs() {
        // The new instance is empty, and both required codes stay null until set.
        return new BusDocMsgHeaderTestPCs();
    }

    /**
     * Create an instance of {@link BusinessConfigurationSimulationInformation }.
     */
    public BusinessConfigurationSimulationInformation createBusinessConfigurationSimulationInformation() {
        // All three required strings start null, and none is filled in here.
        return new BusinessConfigurationSimulationInformation();
    }

}
