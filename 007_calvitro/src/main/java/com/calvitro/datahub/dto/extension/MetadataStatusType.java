package com.calvitro.datahub.dto.extension;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of a metadata definition in an extension descriptor
 */
@XmlType(name = "metadataStatusType")
@XmlEnum
public enum MetadataStatusType {
  ACTIVE
}
