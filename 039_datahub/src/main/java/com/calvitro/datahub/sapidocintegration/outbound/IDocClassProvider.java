package com.calvitro.datahub.sapidocintegration.outbound;

import com.calvitro.datahub.sapidocintegration.util.RegistryEntryProvider;

/**
 * Gives access to the registry of IDoc classes that contain XSD elements (IDoc classes and segment classes)
 */
public interface IDocClassProvider extends RegistryEntryProvider<Class<?>>
{

}
