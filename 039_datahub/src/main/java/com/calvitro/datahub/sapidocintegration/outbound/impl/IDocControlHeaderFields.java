/*
 * Holds one java.lang.reflect.Field handle for each IDoc control header entry, sixteen in all.
 * They cover client and sender data, receiver data, table name, direction, status and output mode,
 * creation date and time, message type and IDoc type. Each handle starts null and is set and
 * returned unchanged; the class keeps no header values itself.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.lang.reflect.Field;

/**
 * Holds the control header fields of a SAP IDoc
 */
public class IDocControlHeaderFields
{
	/**
	 * A Field only describes a declared member; reading or writing it needs an instance of the
	 * declaring class passed to Field.get or Field.set, and a non-public member also needs
	 * setAccessible(true).
	 */
	private Field client;
	private Field senderName;
	private Field senderPort;
	private Field iDocNumber;
	private Field segment;
	private Field senderType;
	private Field receiverType;
	private Field receiverName;
	private Field tableName;
	private Field direction;
	private Field status;
	private Field outputMode;
	/**
	 * Creation date and creation time are held as two separate handles.
	 */
	private Field creationDate;
	private Field creationTime;
	private Field messageType;
	private Field iDocType;

	public Field getClient()
	{
		return client;
	}

	public void setClient(final Field client)
	{
		this.client = client;
	}

	public Field getSenderName()
	{
		return senderName;
	}

	public void setSenderName(final Field senderName)
	{
		this.senderName = senderName;
	}

	public Field getSenderPort()
	{
		return senderPort;
	}

	public void setSenderPort(final Field senderPort)
	{
		this.senderPort = senderPort;
	}

	public Field getiDocNumber()
	{
		return iDocNumber;
	}

	public void setiDocNumber(final Field idocNumber)
	{
		this.iDocNumber = idocNumber;
	}

	public Field getSegment()
	{
		return segment;
	}

	public void setSegment(final Field segment)
	{
		this.segment = segment;
	}

	public Field getSenderType()
	{
		return senderType;
	}

	public void setSenderType(final Field senderType)
	{
		this.senderType = senderType;
	}

	public Field getReceiverType()
	{
		return receiverType;
	}

	public void setReceiverType(final Field receiverType)
	{
		this.receiverType = receiverType;
	}

	public Field getReceiverName()
	{
		return receiverName;
	}

	public void setReceiverName(final Field receiverName)
	{
		this.receiverName = receiverName;
	}

	public Field getTableName()
	{
		return tableName;
	}

	public void setTableName(final Field tableName)
	{
		this.tableName = tableName;
	}

	public Field getDirection()
	{
		return direction;
	}

	public void setDirection(final Field direction)
	{
		this.direction = direction;
	}

	public Field getStatus()
	{
		return status;
	}

	public void setStatus(final Field status)
	{
		this.status = status;
	}

	public Field getOutputMode()
	{
		return outputMode;
	}

	public void setOutputMode(final Field outputMode)
	{
		this.outputMode = outputMode;
	}

	public Field getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(final Field creationDate)
	{
		this.creationDate = creationDate;
	}

	public Field getCreationTime()
	{
		return creationTime;
	}

	public void setCreationTime(final Field creationTime)
	{
		this.creationTime = creationTime;
	}

	/**
	 * Message type and IDoc type are separate handles; setting one leaves the other unchanged.
	 */
	public Field getMessageType()
	{
		return messageType;
	}

	public void setMessageType(final Field messageType)
	{
		this.messageType = messageType;
	}

	public Field getiDocType()
	{
		return iDocType;
	}

	public void setiDocType(final Field iDocType)
	{
		this.iDocType = iDocType;
	}

}
