package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;

import java.util.List;

/**
 * 单资源阈值配置数据接口.
 */
public interface ISingleThreService {

  /**
   * 查询阈值配置.
   *
   * @param type 资源类型ID
   * @param indicator 指标ID
   * @return 阈值配置列表
   * @throws ServiceException 调用服务失败时抛出
   */
  List<SingleThreshold> getThreshold(Integer type, Integer indicator)throws ServiceException;

  /**
   * 删除阈值配置.
   *
   * @param thresholds 阈值配置<code>SingleThreshold</code>
   * @param context <code>HttpContext</code>
   * @return String
   * @throws ServiceException 调用服务失败时抛出
   */
  String delThreshold(List<SingleThreshold> thresholds,HttpContext context)throws ServiceException;

  /**
   * 添加阈值信息 .
   *
   * @param addThresholds  <code>SingleThreshold</code>
   * @param context <code>HttpContext</code>
   * @return addID
   * @throws ServiceException 调用服务失败时抛出
   */
  String addThreshold(List<SingleThreshold> addThresholds,HttpContext context)throws ServiceException;

  /**
   * 单资源配置阈值更新.
   *
   * @param singleThresholds  <code>SingleThreshold</code>
   * @param context 上下文
   * @return succ则更新成功
   * @throws ServiceException 调用服务失败时抛出
   */
  String updateThreshold(List<SingleThreshold> singleThresholds,HttpContext context)throws ServiceException;

  /**
   * 获取单个资源的阈值配置.
   *
   * @param resId 资源ID
   * @return 阈值配置列表
   * @throws ServiceException 调用服务失败时抛出
   */
  List<SingleThreshold> getThresholdByRes(Integer resId) throws ServiceException;

}
