/*
 * Describes an action run on a DataHubPool, with a validated non-null id, a settable pool and
 * start and end times, and creation and modified times that only have getters.
 */
package com.calvitro.datahub.runtime.domain;

import java.util.Date;

import javax.validation.constraints.NotNull;

public interface DataHubPoolAction {
  
  String _TYPECODE = "DataHubPoolAction";

  @NotNull
  public Long getActionId();

  public void setActionId(Long actionId);
  
  public DataHubPool getPool();

  public void setPool(DataHubPool pool);

  public Date getStartTime();

  public void setStartTime(Date startTime);

  public Date getEndTime();

  public void setEndTime(Date endTime);

  public Date getCreationTime();
  
  public Date getModifiedTime();

}
