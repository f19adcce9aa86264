/*
 * Holds the string values for an IDoc control header: sender port, sender partner name, client,
 * sender and receiver partner types, processing status and output mode. Every value starts as
 * null, and the setters store whatever they get, with no validation or trimming.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.IDocControlHeaderValues;

/**
 * Unlike IDocControlHeaderFields, which holds reflective Field handles, this class holds the
 * actual header values as plain strings.
 */
public class DefaultIDocControlHeaderValues implements IDocControlHeaderValues
{
	private String senderPort;
	private String senderPartnerName;
	private String client;
	private String senderPartnerType;
	/**
	 * Backs getReceiverPartnerType and setReceiverPartnerType despite its shorter name.
	 */
	private String rcvPartnerType;
	/**
	 * Backs getProcessingStatus and setProcessingStatus.
	 */
	private String status;
	private String outputMode;

	@Override
	public String getSenderPort()
	{
		return senderPort;
	}

	@Override
	public void setSenderPort(final String senderPort)
	{
		this.senderPort = senderPort;
	}

	@Override
	public String getSenderPartnerName()
	{
		return senderPartnerName;
	}

	@Override
	public void setSenderPartnerName(final String senderPartnerName)
	{
		this.senderPartnerName = senderPartnerName;
	}

	@Override
	public String getClient()
	{
		return client;
	}

	@Override
	public void setClient(final String client)
	{
		this.client = client;
	}

	@Override
	public String getSenderPartnerType()
	{
		return senderPartnerType;
	}

	@Override
	public void setSenderPartnerType(final String senderPartnerType)
	{
		this.senderPartnerType = senderPartnerType;
	}

	@Override
	public String getReceiverPartnerType()
	{
		return rcvPartnerType;
	}

	@Override
	public void setReceiverPartnerType(final String rcvPartnerType)
	{
		this.rcvPartnerType = rcvPartnerType;
	}
	
	@Override
	public void setProcessingStatus(final String status)
	{
		this.status = status;
		
	}
	
	@Override
	public String getProcessingStatus()
	{
		return status;		
	}

	@Override
	public void setOutputMode(String mode)
	{
		outputMode = mode;		
	}

	@Override
	public String getOutputMode()
	{
		return outputMode;		
	}	
}
