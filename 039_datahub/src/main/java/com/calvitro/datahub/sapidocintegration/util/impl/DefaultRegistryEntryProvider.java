package com.calvitro.datahub.sapidocintegration.util.impl;

import com.calvitro.datahub.sapidocintegration.util.RegistryEntryProvider;

/**
 * Default entry provider implementation and a spring ready java bean class.
 * <p/>
 * Registering in spring.xml can be done like this e.g. for target system look up:
 * <p/>
 * <pre>
 * {@code  <bean id="myRegisteredLookupService" class="...sapidocintegration.util.impl.DefaultRegistryEntryProvider">
 *   	<constructor-arg>
 *         <bean class="...sapidocintegration.outbound.MyLookupService"/>
 *       </constructor-arg>
 * 	 </bean>
 * }
 * </pre>
 *
 */
public class DefaultRegistryEntryProvider<T> implements RegistryEntryProvider<T> {

	private final T registryEntry;

	/**
	 * Spring can still call this protected constructor via constructor-arg, as in the example
	 * above. The entry is fixed once constructed.
	 */
	protected DefaultRegistryEntryProvider(final T entry) {
		registryEntry = entry;
	}

	@Override
	public T getRegistryEntry() {
		return registryEntry;
	}
}
