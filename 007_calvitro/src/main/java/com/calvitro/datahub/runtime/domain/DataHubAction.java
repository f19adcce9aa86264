/*
 * Describes a serializable action with settable start and end times and an id that bean validation
 * requires to be non-null; _TYPECODE names the type as a string.
 */
package com.calvitro.datahub.runtime.domain;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

public interface DataHubAction extends Serializable {

  String _TYPECODE = "DataHubAction";

  @NotNull
  public Long getActionId();

  public void setActionId(Long actionId);

  public Date getStartTime();

  public void setStartTime(Date startTime);

  public Date getEndTime();

  public void setEndTime(Date endTime);

}
