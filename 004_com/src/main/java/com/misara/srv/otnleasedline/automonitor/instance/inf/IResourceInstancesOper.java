/*
 * Adds batch creation and deletion of resource instances, and a session progress check, to the
 * inventory operations it inherits. It also carries a settable session id and resource config.
 */
package com.misara.srv.otnleasedline.automonitor.instance.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;

public interface IResourceInstancesOper extends IResourceInventoryOper {

  /**
   * 批量创建资源实例
   *
   * @return 成功返回true, 反之false
   */
  boolean createInstances();

  /**
   * 批量删除资源实例
   *
   * @return 成功返回true, 反之false
   */
  boolean deleteInstances();

  /**
   * Returns one response, where querySessionProgress returns a list.
   */
  SuperControllerInstanceResponse checkingSessionProgress();

  String getInstanceSessionId();

  void setInstanceSessionId(String sessionId);

  AutoMonitorResourceConfig getResourceConfig();

  void setResourceConfig(AutoMonitorResourceConfig resourceConfig);
}
