package com.calvitro.datahub.lifecycle;

/**
 * Relieves {@code DataStartUpListener} of having to reference many different services during
 * its startup sequence. The Startup "script" is now the concern of this startUp component, so new requirements can
 * be addressed by extending this class or utilizing utilities it uses.
 */
public interface DataHubStartUp
{
	/**
	 * This method is run when the Data Hub is fully initialized.
	 */
	void startUp();
}
