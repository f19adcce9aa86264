package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * A Container for http destination / target system specific data
 */
public interface HttpDestinationContainer
{
	/**
	 * Sets the http destination password
	 */
	void setPassword(String password);

	/**
	 * Returns the http destination password
	 */
	String getPassword();

	/**
	 * Sets the name of the http destination user
	 */
	void setUserName(String userName);

	/**
	 * Returns the name of the http destination user
	 */
	String getUserName();

	/**
	 * Sets the HTTP destination URL
	 */
	void setUrl(String url);

	/**
	 * Returns the HTTP destination URL
	 */
	String getUrl();

	/**
	 * Returns the authentication type like basic authentication.
	 */
	String getAuthenticationType();

	/**
	 * Sets the authentication type like basic authentication
	 */
	void setAuthenticationType(String authenticationType);

	/**
	 * @return true if the password is encrypted, false otherwise.
	 */
	boolean isPasswordEncrypted();

	/**
	 * Sets information whether or not the password is encrypted.
	 */
	void setPasswordEncrypted(boolean isPasswordEncrypted);
}
