/*
 * Extends the instance task operations with a resource count, a service type, and a map from each
 * InstanceResource key to the operator handling that resource.
 */
package com.misara.srv.otnleasedline.automonitor.instance.inf;

import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;

import java.util.Map;

public interface IServiceInstanceOper extends IInstanceTaskOper {

  /**
   * 获取当前的实例的资源记录条数
   */
  int getResourceCount();

  /**
   * 获取该实例的业务类型
   * @return 业务类型
   */
  String getServiceType();

  /**
   * The map can be replaced as a whole through setOperMap.
   */
  Map<InstanceResource, IResourceInstancesOper> getOperMap();

  void setOperMap(Map<InstanceResource, IResourceInstancesOper> operMap);

}
