/*
 * JAXB binding for a message header with five child elements in propOrder sequence: optional ID
 * and UUID, a creation time, an optional sender and any number of recipients. Field access binds
 * the fields directly; the single-valued ones have plain accessors, while recipients are reached
 * only through their list getter.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Header of a business document message: its ID and UUID, creation time, sender and recipients.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessDocumentMessageHeader", propOrder =
{ "id", "uuid", "creationDateTime", "senderParty", "recipientParty" })
public class BusinessDocumentMessageHeader {

	@XmlElement(name = "ID")
	protected BusinessDocumentMessageID id;
	@XmlElement(name = "UUID")
	protected UUID uuid;
	// required marks the element mandatory in the schema for this type, and the dateTime schema
	// type fixes the lexical form used for the calendar value.
	@XmlElement(name = "CreationDateTime", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar creationDateTime;
	@XmlElement(name = "SenderParty")
	protected BusinessDocumentMessageHeaderParty senderParty;
	@XmlElement(name = "RecipientParty")
	protected List<BusinessDocumentMessageHeaderParty> recipientParty;

	public BusinessDocumentMessageID getID() {
		return id;
	}

	public void setID(final BusinessDocumentMessageID value) {
		this.id = value;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(final UUID value) {
		this.uuid = value;
	}

	public XMLGregorianCalendar getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(final XMLGregorianCalendar value) {
		this.creationDateTime = value;
	}

	public BusinessDocumentMessageHeaderParty getSenderParty() {
		return senderParty;
	}

	public void setSenderParty(final BusinessDocumentMessageHeaderParty value) {
		this.senderParty = value;
	}

	/**
	 * Live list, created on first read.
	 */
	public List<BusinessDocumentMessageHeaderParty> getRecipientParty() {
		// A header whose list was never read marshals with no RecipientParty element at all, the
		// same as an empty list; JAXB unmarshalling adds entries into this list.
		if (recipientParty == null) {
			recipientParty = new ArrayList<BusinessDocumentMessageHeaderParty>();
		}
		return recipientParty;
	}

}
