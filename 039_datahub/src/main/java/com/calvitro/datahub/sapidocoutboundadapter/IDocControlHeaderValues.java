package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * <p>
 * Default values for generating an IDoc control header
 * </p>
 *
 * @see "SAP's help for further information on correct values"
 */
public interface IDocControlHeaderValues {


    /**
     * <p>
     * Retrieve the client for the control header of the generated IDoc.
     * </p>
     *
     * @return the client for the control header of the generated IDoc.
     */
    String getClient();

    /**
     * <p>
     * Retrieve the output mode for the control header of the generated IDoc.
     * </p>
     *
     * @return the output mode for the control header of the generated IDoc.
     */
    String getOutputMode();

    /**
     * <p>
     * Retrieve the processing status for the control header of the generated IDoc.
     * </p>
     *
     * @return the processing status for the control header of the generated IDoc.
     */
    String getProcessingStatus();

    /**
     * <p>
     * Retrieve the receiver partner type for the control header of the generated IDoc.
     * </p>
     *
     * @return the receiver partner type for the control header of the generated IDoc.
     */
    String getReceiverPartnerType();

    /**
     * <p>
     * Retrieve the sender partner name for the control header of the generated IDoc.
     * </p>
     *
     * @return the sender partner name for the control header of the generated IDoc.
     */
    String getSenderPartnerName();

    /**
     * <p>
     * Retrieve the sender partner type for the control header of the generated IDoc.
     * </p>
     *
     * @return the sender partner type for the control header of the generated IDoc.
     */
    String getSenderPartnerType();

    /**
     * <p>
     * Retrieve the sender port for the control header of the generated IDoc.
     * </p>
     *
     * @return the sender port for the control header of the generated IDoc.
     */
    String getSenderPort();

    /**
     * <p>
     * Set the client to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param client
     *            the client
     */
    void setClient(String client);

    /**
     * <p>
     * Set the output mode to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param mode
     *            the output mode
     */
    void setOutputMode(String mode);

    /**
     * <p>
     * Set the processing status to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param status
     *            the processing status
     */
    void setProcessingStatus(String status);

    /**
     * <p>
     * Set the receiver partner type to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param partnerType
     *            the receiver partner type
     */
    void setReceiverPartnerType(String partnerType);

    /**
     * <p>
     * Set the sender partner name to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param partnerName
     *            the sender partner name
     */
    void setSenderPartnerName(String partnerName);

    /**
     * <p>
     * Set the sender partner type to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param partnerType
     *            the sender partner type
     */
    void setSenderPartnerType(String partnerType);

    /**
     * <p>
     * Set the sender port to be used by the builder which generates the IDocs.
     * </p>
     *
     * @param port
     *            the sender port
     */
    void setSenderPort(String port);

}
