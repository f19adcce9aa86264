/*
 * Binds an XML element whose text content is a decimal measure.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Measure; simple content: a decimal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Measure", propOrder =
{ "value" })
public class Measure {

	// The text is read as an xs:decimal into a BigDecimal, so "12.50" keeps its scale of 2.
	// Non-numeric text does not fit this field.
	@XmlValue
	protected BigDecimal value;

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(final BigDecimal value) {
		this.value = value;
	}

}
