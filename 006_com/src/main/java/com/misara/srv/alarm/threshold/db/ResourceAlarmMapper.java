package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.ResourceAlarmEntity;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Resource alarm configuration, looked up by resource or indicator ID arrays and written back
 * through a batch merge.
 */
public interface ResourceAlarmMapper {

  /**
   * 查询所有的资源告警配置
   * 
   * @return [ResourceAlarmEntity对象]
   */
  List<ResourceAlarmEntity> selectAllResourceAlarms();

  /**
   * 根据资源id查询新指标的中和情况
   * 
   * @return [ResourceAlarmEntity对象]
   */
  List<ResourceAlarmEntity> selectResAlarms(String[] resourceId);

  /**
   * 根据新指标id查询新指标的中和情况
   * 
   * @return [ResourceAlarmEntity对象]
   */
  List<ResourceAlarmEntity> selectIndcAlarms(String[] indicatorId);

  /**
   * 更新资源告警配置
   * 
   * @param resourceAlarm
   *          --ResourceAlarmEntity对象
   */
  void updateResourceAlarm(ResourceAlarmEntity resourceAlarm);

  /**
   * 根据resourceID查询周期
   * 
   * @param resourceId 资源id
   * @return 周期集合
   */
  List<Map<String, Integer>> selectPeriodByResourceId(String resourceId);

  /**
   * 批量合并资源告警配置
   * 
   * @param entities
   *          --[ResourceAlarmEntity对象]
   */
  public void mergeResourceAlarms(List<ResourceAlarmEntity> entities) throws SQLException;
}
