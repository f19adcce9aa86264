package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Collects information which describe an external system the IDocs need to be sent to.
 */
public interface IDocTargetSystem
{

	/**
	 * Sets receiver partner name.
	 *
	 * @param receiverName name of the receiver partner.
	 */
	void setReceiverName(String receiverName);

	/**
	 * Gets name of the receiver partner.
	 *
	 * @return name of the receiver partner.
	 */
	String getReceiverName();

	/**
	 * Sets HTTP connection data.
	 *
	 * @param httpDestination HTTP connection data of the receiver partner
	 */
	void setHttpDestination(HttpDestinationContainer httpDestination);

	/**
	 * Gets HTTP connection data.
	 *
	 * @return HTTP connection data of the receiver partner
	 */
	HttpDestinationContainer getHttpDestination();
}
