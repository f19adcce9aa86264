package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Details about an IDoC target system - used for sending IDocs
 */
public interface IDocTargetSystem {

    /**
     * @return the receiver name
     */
    public String getReceiverName();

    /**
     * @return the URL
     */
    public String getUrl();

    /**
     * @return the user ID
     */
    public String getUserName();

    /**
     * @return the password
     */
    public String getPassword();

    /**
     * Are the credentials encrypted?
     *
     * @return true if encrypted
     */
    public boolean isPasswordEncrypted();

    /**
     * Authentication type (password vs X509 certificate)
     *
     * @return the authentication type
     */
    public String getAuthenticationType();
}
