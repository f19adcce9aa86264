/*
 * Maps the dependencies element of a target item as a list of target item type names, one per
 * repeated dependsOn element.
 */
package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Names of the target item types a target item type depends on
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dependsOn"
})
public class TypeDependencies {

  // With no @XmlElement, the element name is the field name, dependsOn.
  List<String> dependsOn;

  public List<String> getDependsOn() {
    // Creates the list on first access, so callers get an empty list instead of null.
    if (dependsOn == null) {
      dependsOn = new ArrayList<>();
    }
    return dependsOn;
  }

  @Override
  public String toString() {
    return "TypeDependencies{" +
        "dependsOn=" + dependsOn +
        '}';
  }
}
