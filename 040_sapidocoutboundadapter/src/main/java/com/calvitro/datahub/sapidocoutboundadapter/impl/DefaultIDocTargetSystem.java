/*
 * Connection settings for sending IDocs, read once at construction and then immutable. The
 * TargetSystem constructor always uses basic authentication and marks the password as encrypted.
 * The CanonicalItem constructor reads authenticationType, password, targetURL and userid as
 * strings and treats the password as plain. The sender decides from these values whether to add an
 * Authorization header and whether to decrypt the password first.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;

/**
 * Default implementation for the interface {@link IDocTargetSystem}.
 */
public class DefaultIDocTargetSystem implements IDocTargetSystem
{

	private final String authenticationType;
	private final String password;
	private final boolean passwordEncrypted;
	private final String url;
	private final String userName;

	public DefaultIDocTargetSystem(final TargetSystem targetSystem)
	{
		// Basic authentication is fixed for this source, so the sender always adds an
		// Authorization header.
		this.authenticationType = "BASIC_AUTHENTICATION";
		this.password = targetSystem.getPassword();
		// The stored password is passed through the encryption strategy's decrypt before it is
		// used.
		this.passwordEncrypted = true;
		this.url = targetSystem.getExportURL();
		this.userName = targetSystem.getUserName();
	}

	/**
	* Instantiates the http destination info for the IDocs from a given destination entry.
	*
	* @param sapHTTPDestination -  the destination entry to read the settings from
	*/
	public DefaultIDocTargetSystem(final CanonicalItem sapHTTPDestination)
	{
		// A missing field yields null; a null or NO_AUTHENTICATION type makes the sender skip the
		// Authorization header.
		this.authenticationType = (String)sapHTTPDestination.getField("authenticationType");
		this.password = (String)sapHTTPDestination.getField("password");
		this.passwordEncrypted = false;
		this.url = (String)sapHTTPDestination.getField("targetURL");
		this.userName = (String)sapHTTPDestination.getField("userid");
	}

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

	@Override
	public String toString()
	{
		// The password is left out of this text; only the type, encryption flag, URL and user name
		// are listed.
		final StringBuilder builder = new StringBuilder();
		builder.append("DefaultIDocTargetSystem [authenticationType=");
		builder.append(authenticationType);
		builder.append(", passwordEncrypted=");
		builder.append(passwordEncrypted);
		builder.append(", url=");
		builder.append(url);
		builder.append(", userName=");
		builder.append(userName);
		builder.append("]");
		return builder.toString();
	}
}
