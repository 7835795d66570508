package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.ResourceVersionEntity;

import java.sql.SQLException;
import java.util.List;

/**
 * Resource version records, each with its solution name and single-indicator configuration.
 */
public interface ResourceVersionMapper {

  /**
   * 查询新指标的工作周期资源表
   * 
   * @return [ResourceVersionEntity对象]
   */
  List<ResourceVersionEntity> selectAllResourceVersions();

  /**
   * 更新新指标资源的工作周期
   * 
   * @param entity
   *          --ResourceVersionEntity对象
   */
  void updateResourceVersion(ResourceVersionEntity entity);
  
  /**
   * 根据resourceId查询help_resource表中的其对应的解决方案名字
   * @param resourceId 资源id
   * @return 解决方案名字
   */
  String selectSolutionByResourceId(String resourceId);

  /**
   * 批量合并资源版本信息
   * 
   * @param entities
   *          --[ResourceVersionEntity]对象
   */
  void mergeResourceVersions(List<ResourceVersionEntity> entities) throws SQLException;


}
