package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Will be thrown if there is no information in the repository that can be retrieved for the IDoc target system with
 * given id.
 */
public class IDocTargetSystemNotFoundException extends Exception
{
	/**
	 * A fixed serial version id; keep it unchanged as long as serialized forms must stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8994629278798584212L;

	/**
	 * Constructor
	 *
	 * @param  message message containing details about the cause of the exception
	 */
	public IDocTargetSystemNotFoundException(final String message)
	{
		super(message);
	}
}
