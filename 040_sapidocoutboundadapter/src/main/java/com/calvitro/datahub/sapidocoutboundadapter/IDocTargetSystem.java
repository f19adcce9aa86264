package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Interface for system configuration the IDoc outbound adapter uses to transfer messages to the ERP system.
 */
public interface IDocTargetSystem
{

	String getAuthenticationType();

	String getPassword();

	String getUrl();

	String getUserName();

	/**
	 * When true, the sender decrypts the password before building the Basic Authorization header.
	 */
	boolean isPasswordEncrypted();
}
