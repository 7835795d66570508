/*
 * Pairs a service type with the configs for each of its resources. Lombok @Data generates the
 * accessors.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

import java.util.List;

@Data
public final class AutoMonitorServiceConfig {

  /**
   * service type
   */
  private String serviceType;
  /**
   * resources of service
   */
  private List<AutoMonitorResourceConfig> resourceConfigs;

}
