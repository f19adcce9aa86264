/*
 * Carries one property value for XML binding in four typed slots: text, boolean, date-time and
 * integer. Every field is an object type, so each is null when its element is absent and is left
 * out when written; nothing here requires exactly one slot to be set.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentPropertyValue", propOrder = {
    "text",
    "indicator",
    "dateTime",
    "integerValue"
})
public class DocumentPropertyValue {

    @XmlElement(name = "Text")
    protected String text;
    @XmlElement(name = "Indicator")
    protected Boolean indicator;
    // Mapped to the schema dateTime type; the fields set on the calendar, including any timezone,
    // decide the text that is written.
    @XmlElement(name = "DateTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;
    @XmlElement(name = "IntegerValue")
    protected Integer integerValue;

    public String getText() {
        return text;
    }

    public void setText(final String value) {
        this.text = value;
    }

    public Boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(final Boolean value) {
        this.indicator = value;
    }

    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    public void setDateTime(final XMLGregorianCalendar value) {
        this.dateTime = value;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public void setIntegerValue(final Integer value) {
        this.integerValue = value;
    }

}
