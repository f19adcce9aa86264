package com.calvitro.datahub.adapter.devnull;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Mock target system adapter implementation that does nothing
 *
 */
public class DevNullTargetAdapter implements AdapterService
{
	/**
	 * This adapter reports this target system type. Its publish method accepts any publication and
	 * server URL, does nothing and never throws.
	 */
	public static final String TARGET_SYSTEM_TYPE = "DevNull";

	@Override
	public String getTargetSystemType()
	{
		return TARGET_SYSTEM_TYPE;
	}

	/**
	 * There is no implementation necessary for this method in the mock target adapter.
	 */
	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final String serverURL)
			throws PublicationException
	{
		// This method intentionally left blank
	}
}
