package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Provides values for filling the control header table fields of an IDoc
 */
public interface IDocControlHeaderValues
{
	/**
	 * Identifier of the receiver partner role
	 */
	void setReceiverPartnerType(String partnerType);

	/**
	 * Identifier of the receiver partner role
	 */
	String getReceiverPartnerType();

	/**
	 * Identifier of the sender partner role
	 */
	void setSenderPartnerType(String senderPartnerType);

	/**
	 * Identifier of the sender partner role
	 */
	String getSenderPartnerType();

	/**
	 * Target client in the SAP system
	 */
	void setClient(String client);

	/**
	 * Target client in the SAP system
	 */
	String getClient();

	/**
	 * processing status value to send with the IDoc
	 */
	void setProcessingStatus(String status);

	/**
	 * processing status value to send with the IDoc
	 */
	String getProcessingStatus();

	/**
	 * IDoc output mode
	 */
	void setOutputMode(String outputMode);

	/**
	 * IDoc output mode
	 */
	String getOutputMode();

	/**
	 * Identifier of the sender partner name
	 */
	String getSenderPartnerName();

	/**
	 * Identifier of the sender partner name
	 */
	void setSenderPartnerName(String senderPartnerName);

	/**
	 * Identifier of the sender port
	 */
	void setSenderPort(String senderPort);

	/**
	 * Identifier of the sender port
	 */
	String getSenderPort();
}
