package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * To contain IDocs and HTTP Destinations
 */
public interface IDocContainer
{
	/**
	 * Sets the HTTP Destination information of the target system
	 *
	 * @param httpDestination
	 */
	void setHttpDestination(HttpDestinationContainer httpDestination);

	/**
	 * @return retrieves the HTTP Destination information of the target system
	 */
	HttpDestinationContainer getHttpDestination();

	/**
	 * Sets the IDoc data stored in this container
	 *
	 * @param iDoc IDoc object, must be a JAXB root element object, e.g. an IDoc object
	 */
	void setiDoc(Object iDoc);

	/**
	 * @return retrieves the IDoc object stored in this container. It is a JAXB root element object, an IDoc object.
	 */
	Object getiDoc();
}
