package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Sends IDoc objects to external systems.
 */
public interface IDocSenderService
{

	/**
	 * Attempts to send given IDoc object.
	 *
	 * @param iDocContainer container with an IDoc to send.
	 * @return the result instance.
	 */
	IDocSendingResult sendIDoc(IDocContainer iDocContainer);
}
