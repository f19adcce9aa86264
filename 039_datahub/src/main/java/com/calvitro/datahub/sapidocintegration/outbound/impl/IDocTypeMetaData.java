/*
 * Holds the export data for one IDoc type: the type and message type names, the IDoc class, the
 * control header fields, two reflective fields and a send order. Values are stored as given with
 * no checks or defaults, so any of them may be null.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.lang.reflect.Field;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Provides meta data of an iDoc type which is used during export.
 */
public class IDocTypeMetaData {

	private String idocType;
	private String messageType;
	private Class<?> idocClass;
	private IDocControlHeaderFields cntrlHdrFields;
	private Field iDocField;
	private Field cntrlHdrField;
	/**
	 * Boxed Integer, so an unset order stays null, and unboxing it for a comparison would throw
	 * NullPointerException.
	 */
	private Integer sendOrder;


	public String getIdocType() {
		return idocType;
	}

	public void setIdocType(final String idocType) {
		this.idocType = idocType;
	}

	public Class<?> getIdocClass() {
		return idocClass;
	}

	public void setIdocClass(final Class<?> idocClass) {
		this.idocClass = idocClass;
	}

	public IDocControlHeaderFields getControlHeaderFields() {
		return cntrlHdrFields;
	}

	public void setControlHeaderFields(final IDocControlHeaderFields cntrlHdrFields) {
		this.cntrlHdrFields = cntrlHdrFields;
	}

	public void setIDocField(final Field field) {
		iDocField = field;
	}

	public Field getiDocField() {
		return iDocField;
	}

	public Field getControlHeaderField() {
		return cntrlHdrField;
	}

	@Autowired(required = false)
	public void setControlHeaderField(final Field cntrlHdrField) {
		this.cntrlHdrField = cntrlHdrField;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(final String messageType) {
		this.messageType = messageType;
	}

	public Integer getSendOrder() {
		return sendOrder;
	}

	public void setSendOrder(final Integer sortOrder) {
		sendOrder = sortOrder;
	}

}
