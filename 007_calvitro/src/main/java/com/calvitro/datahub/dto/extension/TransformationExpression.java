/*
 * Binds an expression element for JAXB: the text is the expression, and a spel attribute tells
 * whether it is read as SpEL. Two instances are equal when their text and flag match.
 */
package com.calvitro.datahub.dto.extension;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * An expression text, read as SpEL when the spel attribute is true
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transformationExpression", propOrder = {
    "value"
})
public class TransformationExpression {

  // @XmlValue maps this field to the element's text content.
  @XmlValue
  String value;

  // When the attribute is absent the flag stays false.
  @XmlAttribute
  boolean spel;

  public String getValue() {
    return value;
  }

  public boolean isSpel() {
    return spel;
  }

  // Equality needs both the text and the flag to match, so the same text with spel true and with
  // spel false gives two different expressions.
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TransformationExpression)) {
      return false;
    }
    TransformationExpression that = (TransformationExpression) o;
    return spel == that.spel && Objects.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal instances share a hash.
    return Objects.hash(value, spel);
  }

  @Override
  public String toString() {
    return "TransformationExpression{" +
        "value='" + value + '\'' +
        ", spel=" + spel +
        '}';
  }
}
