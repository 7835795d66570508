/*
 * Settings for one resource, with accessors generated by Lombok @Data. The two flags are strings
 * rather than booleans.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class AutoMonitorResourceConfig {
  /**
   * 资源面板中资源名称
   */
  private String resTypeName;

  private String resTypeID;

  /**
   * 创建清单标志, true 创建清单
   */
  private String inventoryFlag;

  /**
   * 创建实例标志，true 创建实例
   */
  private String instanceFlag;

  /**
   * 表连接创建数量
   */
  private int intancesCount;

  /**
   * Only "true" in any letter case gives true, so null, "yes" or "1" all give false.
   */
  public boolean isNeedCreateInventory() {
    return "true".equalsIgnoreCase(inventoryFlag);
  }

  public boolean isNeedCreateInstance() {
    return "true".equalsIgnoreCase(instanceFlag);
  }
}
