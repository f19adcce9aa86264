/*
 * Binds an XML element whose text content is binary data, held as a byte array.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binary content, written as base64.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinaryObject", propOrder =
{ "value" })
public class BinaryObject {

	// A byte array bound as simple content is written as base64 text and decoded back on reading.
	// The getter returns this same array, so changes to it show in the object.
	@XmlValue
	protected byte[] value;

	public byte[] getValue() {
		return value;
	}

	public void setValue(final byte[] value) {
		this.value = value;
	}

}
