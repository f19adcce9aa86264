/*
 * Mutable holder for one IDoc destination, filled through setters by the lookup services and read
 * by the sender.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;

/**
 * Holds the connection data of an IDoc target system.
 */
public class DefaultIDocTargetSystem implements IDocTargetSystem
{
	/**
	 * A null value or "NO_AUTHENTICATION" makes the sender skip the Authorization header.
	 */
	private String authenticationType;
	private String password;
	/**
	 * When true, the sender decrypts the stored password before building the Basic credentials.
	 */
	private boolean passwordEncrypted;
	private String receiverName;
	private String url;
	private String userName;

	@Override
	public String getAuthenticationType()
	{
		return authenticationType;
	}

	@Override
	public String getPassword()
	{
		return password;
	}

	@Override
	public String getReceiverName()
	{
		return receiverName;
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	@Override
	public String getUserName()
	{
		return userName;
	}

	@Override
	public boolean isPasswordEncrypted()
	{
		return passwordEncrypted;
	}

	public void setAuthenticationType(final String authenticationType)
	{
		this.authenticationType = authenticationType;
	}

	public void setPassword(final String password)
	{
		this.password = password;
	}

	public void setPasswordEncrypted(final boolean passwordEncrypted)
	{
		this.passwordEncrypted = passwordEncrypted;
	}

	public void setReceiverName(final String receiverName)
	{
		this.receiverName = receiverName;
	}

	public void setUrl(final String url)
	{
		this.url = url;
	}

	public void setUserName(final String userName)
	{
		this.userName = userName;
	}
}
