package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CombinationThreshold;

import java.util.List;

/**
 * 组合阈值 数据接口.
 */
public interface ICombinationThresholdService {

  /**
   * 添加/更新阈值配置.
   *
   * @param context <code>HttpContext</code>
   * @param indicatorThresholds 阈值配置<code>CombinationThreshold</code>
   * @throws ServiceException 调用服务失败时抛出
   */
  void updateThresholds(HttpContext context, List<CombinationThreshold> indicatorThresholds)
      throws ServiceException;

  /**
   * 查询阈值配置.
   *
   * @param context <code>HttpContext</code>
   * @param resTypeId 资源类型ID
   * @return 阈值配置列表
   */
  List<CombinationThreshold> getThresholds(HttpContext context, Integer resTypeId);
}
