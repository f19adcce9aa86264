package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container DTO for multiple target systems
 * @see TargetSystem
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "targetSystemList"
})
public class TargetSystems {

  @XmlElement(name = "targetSystem")
  List<TargetSystem> targetSystemList;

  /**
   * Retrieve the live list of target systems
   *
   * @return List container of target systems
   */
  public List<TargetSystem> getTargetSystemList() {
    if (targetSystemList == null) {
      targetSystemList = new ArrayList<>();
    }
    return targetSystemList;
  }
}
