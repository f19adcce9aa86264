package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The extensions an extension depends on
 * @see Dependency
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dependencyList"
})
public class Dependencies {

  @XmlElement(name = "dependency")
  List<Dependency> dependencyList;

  /**
   * Retrieve the live list of dependencies
   *
   * @return List container of dependencies
   */
  public List<Dependency> getDependencyList() {
    if (dependencyList == null) {
      dependencyList = new ArrayList<>();
    }
    return dependencyList;
  }

  public boolean isNotEmpty() {
    return !getDependencyList().isEmpty();
  }

  /**
   * Names one extension that must be loaded first
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "extension"
  })
  public static class Dependency {

    @XmlElement(required = true)
    String extension;

    public String getExtension() {
      return extension;
    }
  }
}
