/*
 * Binds an export code element for JAXB: its text is the code, or an expression giving the code
 * when the expression attribute is true.
 */
package com.calvitro.datahub.dto.extension;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Export code of a target item or attribute; with expression true the value is an expression giving the code
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportCode", propOrder = {
    "value"
})
public class ExportCode {

  // @XmlValue maps this field to the element's text content.
  @XmlValue
  String value;

  // When the attribute is absent the primitive keeps its default of false, so the value is read as
  // a literal code.
  @XmlAttribute
  boolean expression;

  // JAXB needs a no-argument constructor to create instances while unmarshalling.
  public ExportCode() {
  }

  public ExportCode(String value, boolean expression) {
    this.value = value;
    this.expression = expression;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean getExpression() {
    return expression;
  }

  public void setExpression(boolean expression) {
    this.expression = expression;
  }

  @Override
  public String toString() {
    // Quotes the value so that an empty or null code is visible in logs.
    return "ExportCode{" +
        "value='" + value + '\'' +
        ", expression=" + expression +
        '}';
  }
}
