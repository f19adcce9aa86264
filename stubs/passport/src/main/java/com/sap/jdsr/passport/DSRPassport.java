/*
 * Stand-in for an outside tracing library (not served by any registry): only the members the project calls.
 */
package com.sap.jdsr.passport;

/**
 * Tracing passport: the fields that identify a request as it passes from system to system.
 */
public class DSRPassport
{
	final int versionMajor;
	final int versionMinor;
	final String systemId;
	final int service;
	final String user;
	final String action;
	final int actionType;
	final String prevSystemId;
	final String transId;
	final String sessionTransId;
	final int systemType;
	final byte[] rootContextId;
	final byte[] connectionId;
	final int connectionCounter;

	public DSRPassport(final int versionMajor, final int versionMinor, final String systemId, final int service,
			final String user, final String action, final int actionType, final String prevSystemId, final String transId,
			final String sessionTransId, final int systemType, final byte[] rootContextId, final byte[] connectionId,
			final int connectionCounter)
	{
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.systemId = systemId;
		this.service = service;
		this.user = user;
		this.action = action;
		this.actionType = actionType;
		this.prevSystemId = prevSystemId;
		this.transId = transId;
		this.sessionTransId = sessionTransId;
		this.systemType = systemType;
		this.rootContextId = rootContextId;
		this.connectionId = connectionId;
		this.connectionCounter = connectionCounter;
	}

	public String getTransId()
	{
		return transId;
	}
}
