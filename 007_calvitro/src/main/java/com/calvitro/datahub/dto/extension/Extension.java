/*
 * Maps the root "extension" element of a descriptor through JAXB. It holds the name, dependencies,
 * and the raw, canonical and target definitions, each a child element in propOrder sequence. The
 * contains methods let callers skip sections that are missing before reading them. Identity rests
 * on the name alone.
 */
package com.calvitro.datahub.dto.extension;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.springframework.core.io.Resource;

/**
 * Root of an extension descriptor: its name, the extensions it depends on and the raw, canonical and target metadata it
 * defines. Two extensions are equal when their names are.
 */
@XmlRootElement(name = "extension")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dependencies",
    "rawItems",
    "canonicalItems",
    "targetSystems"
})
public class Extension {

  // The name is a required XML attribute, and it is the only field used by equals and hashCode.
  @XmlAttribute(required = true)
  String name;

  // Each section field stays null when its element is absent from the descriptor.
  Dependencies dependencies;

  RawItems rawItems;

  CanonicalItems canonicalItems;

  TargetSystems targetSystems;

  // The descriptor file this extension was read from.
  @XmlTransient
  Resource resource;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public Dependencies getDependencies() {
    return dependencies;
  }

  // This check is stricter than the others: a dependencies element with no dependency entries
  // counts as absent.
  public boolean containsDependencies() {
    return dependencies != null && dependencies.isNotEmpty();
  }

  public RawItems getRawItems() {
    return rawItems;
  }

  // Only null is checked here, so an empty rawItems element still counts as present; the same
  // holds for the canonical items and target systems checks.
  public boolean containsRawItems() {
    return rawItems != null;
  }

  public CanonicalItems getCanonicalItems() {
    return canonicalItems;
  }

  public boolean containsCanonicalItems() {
    return canonicalItems != null;
  }

  public TargetSystems getTargetSystems() {
    return targetSystems;
  }

  public boolean containsTargetSystems() {
    return targetSystems != null;
  }

  public Resource getResource() {
    return resource;
  }

  public void setResource(Resource resource) {
    this.resource = resource;
  }

  // Two extensions with the same name are equal even when they were read from different resources.
  // Two unnamed extensions are also equal, because Objects.equals treats two nulls as equal.
  @Override
  public boolean equals(Object o) {
    return o instanceof Extension && Objects.equals(name, ((Extension) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }
}
