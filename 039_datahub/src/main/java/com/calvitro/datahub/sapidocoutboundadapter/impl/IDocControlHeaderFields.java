/*
 * Bundles twelve java.lang.reflect.Field descriptors, one per control-record header value, behind
 * plain getters and setters so they can be passed around as a single object. There is no logic
 * here: nothing is resolved or validated, and the holder keeps no state beyond the twelve
 * references.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.lang.reflect.Field;

/**
 * Holder of specific IDoc control record header field objects.
 */
public class IDocControlHeaderFields
{
	/**
	 * Each reference starts null and stays null until its setter runs, so a getter read before
	 * setup returns null.
	 */
	private Field client;
	private Field creationDate;
	private Field creationTime;
	private Field iDocNumber;
	private Field iDocType;
	private Field messageType;
	private Field outputMode;
	private Field receiverType;
	private Field senderName;
	private Field senderPort;
	private Field senderType;
	private Field status;

	/**
	 * Getters return the stored reference itself, so callers share the same Field object with this
	 * holder.
	 */
	public Field getClient()
	{
		return client;
	}

	public Field getCreationDate()
	{
		return creationDate;
	}

	public Field getCreationTime()
	{
		return creationTime;
	}

	public Field getiDocNumber()
	{
		return iDocNumber;
	}

	public Field getiDocType()
	{
		return iDocType;
	}

	public Field getMessageType()
	{
		return messageType;
	}

	public Field getOutputMode()
	{
		return outputMode;
	}

	public Field getReceiverType()
	{
		return receiverType;
	}

	public Field getSenderName()
	{
		return senderName;
	}

	public Field getSenderPort()
	{
		return senderPort;
	}

	public Field getSenderType()
	{
		return senderType;
	}

	public Field getStatus()
	{
		return status;
	}


	/**
	 * Setters store the given reference as is, with no null check; passing null clears that slot,
	 * and a later call replaces the earlier value.
	 */
	public void setClient(final Field client)
	{
		this.client = client;
	}

	public void setCreationDate(final Field creationDate)
	{
		this.creationDate = creationDate;
	}

	public void setCreationTime(final Field creationTime)
	{
		this.creationTime = creationTime;
	}

	public void setiDocNumber(final Field iDocNumber)
	{
		this.iDocNumber = iDocNumber;
	}

	public void setiDocType(final Field iDocType)
	{
		this.iDocType = iDocType;
	}

	public void setMessageType(final Field messageType)
	{
		this.messageType = messageType;
	}

	public void setOutputMode(final Field outputMode)
	{
		this.outputMode = outputMode;
	}

	public void setReceiverType(final Field receiverType)
	{
		this.receiverType = receiverType;
	}

	public void setSenderName(final Field senderName)
	{
		this.senderName = senderName;
	}

	public void setSenderPort(final Field senderPort)
	{
		this.senderPort = senderPort;
	}

	public void setSenderType(final Field senderType)
	{
		this.senderType = senderType;
	}

	public void setStatus(final Field status)
	{
		this.status = status;
	}
}
