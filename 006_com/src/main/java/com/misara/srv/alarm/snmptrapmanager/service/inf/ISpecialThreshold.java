package com.misara.srv.alarm.snmptrapmanager.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;

import java.util.List;

/**
 * Batch add, update and delete of instance threshold templates together with their conditions. The
 * add method alone declares ServiceException.
 */
public interface ISpecialThreshold {


  /**
   * 批量新增实例阈值模板+条件
   *
   * @param context --请求信息
   * @param instanceThresholdObjs --阈值模板+条件集合
   * @return --结果
   * @throws ServiceException --异常
   */
  Integer addInstanceThreshold(HttpContext context,
      List<InstanceThresholdObj> instanceThresholdObjs)
      throws ServiceException;

  /**
   * 批量更新实例阈值模板+条件
   *
   * @param context --请求信息
   * @param instanceThresholdObjs --阈值模板+条件集合
   * @return --结果
   */
  Integer upateInstanceThreshold(HttpContext context,
      List<InstanceThresholdObj> instanceThresholdObjs);

  /**
   * 删除实例阈值模板+条件
   *
   * @param context --请求信息
   * @param instanceThresholdObj --阈值模板+条件
   * @return --结果
   */
  Integer deleteInstanceThreshold(HttpContext context,
      InstanceThresholdObj instanceThresholdObj);

  /**
   * Returns one page of instance thresholds. The limit is boxed and may be null, while the offset
   * is a primitive and always has a value.
   */
  List<InstanceThreshold> getInstanceThreshold(HttpContext httpContext,
      Integer limit, int offset);

}
