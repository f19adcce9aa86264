package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Service for sending IDoc messages.
 */
public interface IDocSenderService
{
	/**
	 * Transfers an IDoc off this system to the target system over http.
	 *
	 * @param iDoc - the IDoc to send.
	 * @param targetSystem to send the IDoc to.
	 * @return the status of the IDoc sending operation.
	 */
	IDocSendingResult sendIDoc(Object iDoc, IDocTargetSystem targetSystem);
}
