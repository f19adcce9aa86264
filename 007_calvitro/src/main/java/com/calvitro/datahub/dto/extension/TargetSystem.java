/*
 * Maps one targetSystem element of a descriptor. It holds a required name and type, optional
 * connection settings, the export codes accepted, and the target items it defines. Missing
 * optional elements leave their fields null.
 */
package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a target system definition with its target items
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "type",
    "exportURL",
    "userName",
    "password",
    "exportCodes",
    "targetItems"
})
public class TargetSystem {

  // Name and type are both required by the schema.
  @XmlElement(required = true)
  String name;

  @XmlElement(required = true)
  String type;

  // The export URL, user name and password stay null when their elements are absent.
  String exportURL;

  String userName;

  String password;

  ExportCodes exportCodes;

  TargetItems targetItems;

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getExportURL() {
    return exportURL;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public ExportCodes getExportCodes() {
    return exportCodes;
  }

  public TargetItems getTargetItems() {
    return targetItems;
  }

  // The target items are also left out, so this text stays short.
  @Override
  public String toString() {
    // The password is left out.
    return "TargetSystem{" +
        "name='" + name + '\'' +
        ", type='" + type + '\'' +
        ", exportURL='" + exportURL + '\'' +
        ", userName='" + userName + '\'' +
        ", exportCodes=" + exportCodes +
        '}';
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "exportCodeList"
  })
  public static class ExportCodes {

    // Each repeated "exportCode" element contributes one plain string; these are not ExportCode
    // objects, so they carry no expression flag.
    @XmlElement(name = "exportCode")
    List<String> exportCodeList;

    public List<String> getExportCodeList() {
      // Creates the list on first access, so the result is never null.
      if (exportCodeList == null) {
        exportCodeList = new ArrayList<>();
      }
      return exportCodeList;
    }

    @Override
    public String toString() {
      return "ExportCodes{" +
          "exportCodeList=" + exportCodeList +
          '}';
    }
  }
}
