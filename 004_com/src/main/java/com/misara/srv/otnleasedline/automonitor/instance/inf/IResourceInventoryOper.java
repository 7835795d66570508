package com.misara.srv.otnleasedline.automonitor.instance.inf;

import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;

import java.util.List;

/**
 * Inventory steps for one resource type: valid, then createInventory, then waitInventory.
 */
public interface IResourceInventoryOper {
  /**
   * 验证是否满足创建时所需的资源条件
   *
   * @return true 验证通过 false 校验失败
   */
  boolean valid();

  /**
   * 创建资源清单
   *
   * @param leasedLine 专线对象
   * @return true 成功 false 失败
   */
  boolean createInventory(LeasedLine leasedLine);

  /**
   * 等待清单创建完成
   *
   * @param leasedLine 专线对象
   * @return true 成功 false 失败
   */
  boolean waitInventory(LeasedLine leasedLine);

  /**
   * Properties of the instances to create; setInstanceProperties replaces the whole list.
   */
  List<InstanceProperties> getInstanceProperties();

  void setInstanceProperties(List<InstanceProperties> instanceProperties);
}
