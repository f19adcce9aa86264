package com.calvitro.datahub.core.impex;

import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 *
 * Meta needed to track and keep state of all items per TargetSystemPublication and DataHubIdBasedPageable details
 * to be consumed in the code that receives the callback from Core Publication
 *
 */
public class ImpexCallbackMeta {

  private DataHubIdBasedPageable pageable;
  private String serverUrl;
  private TargetSystemPublication targetSystemPublication;

  /**
   * References are stored as given, without null checks. There are no setters, so they stay fixed
   * after construction.
   */
  public ImpexCallbackMeta(DataHubIdBasedPageable pageable, String serverUrl,
                           TargetSystemPublication targetSystemPublication) {
    this.pageable = pageable;
    this.serverUrl = serverUrl;
    this.targetSystemPublication = targetSystemPublication;
  }

  /**
   * @return the pageable
   */
  public DataHubIdBasedPageable getPageable() {
    return pageable;
  }

  /**
   * @return the serverUrl
   */
  public String getServerUrl() {
    return serverUrl;
  }

  /**
   * @return the targetSystemPublication
   */
  public TargetSystemPublication getTargetSystemPublication() {
    return targetSystemPublication;
  }
}
