package com.calvitro.datahub.sapidocintegration.outbound;

import com.calvitro.datahub.sapidocintegration.util.Registry;

/**
 * Registry for IDoc classes and IDoc segment classes
 */
public interface IDocClassRegistry extends Registry<Class<?>>
{

}
