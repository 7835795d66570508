package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.CombinationThresholdEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Combination thresholds, keyed by resource type, resource instance and new indicator ID.
 */
public interface CombinationThresholdMapper {
  /**
   * 根据资源类型、资源实例与新指标ID查询
   * 
   * @param combinationThresholdEntity
   *          --CombinationThresholdEntity对象
   * @return [CombinationThresholdEntity对象]
   */
  List<CombinationThresholdEntity> selectByPrimaryKey(CombinationThresholdEntity combinationThresholdEntity);

  /**
   * 查询所有的资源实例
   * 
   * @return [资源实例ID]
   */
  List<String> selectAllResInsId();

  /**
   * 查询所有组合阀值
   * 
   * @return [CombinationThresholdEntity对象]
   */
  List<CombinationThresholdEntity> selectAll();

  /**
   * 根据资源类型 查询组合阀值
   * 
   * @param resTypeId
   *          --资源类型
   * @return [CombinationThresholdEntity对象]
   */
  List<CombinationThresholdEntity> seletedByResTypeId(int resTypeId);

  /**
   * 根据资源类型和工作周期 查询组合阀值
   * 
   * @param resTypeId
   *          --资源类型
   * @param time
   *          --工作周期标识
   * @return [CombinationThresholdEntity对象]
   */
  List<CombinationThresholdEntity> seletedByResTypeIdandWorkingTime(@Param("resTypeId") int resTypeId,
      @Param("time") long time);

  /**
   * 根据资源类型删除组合阈值
   * 
   * @param resTypeId
   *          --资源类型
   * @return 删除的行数
   */
  int deleteThreshold(int resTypeId);

  /**
   * 根据工作周期标识查询组合阈值配置
   * 
   * @param workingTime
   *          --工作周期标识
   * @return [CombinationThresholdEntity对象]
   */
  List<CombinationThresholdEntity> selectByWorkingTime(long workingTime);

  /**
   * 更新组合阀值
   * 
   * @param combinationThresholdEntity
   *          --CombinationThresholdEntity对象
   */
  int updateThreshold(CombinationThresholdEntity combinationThresholdEntity);

  /**
   * 新增组合阀值
   * 
   * @param combinationThresholdEntity
   *          --CombinationThresholdEntity对象
   */
  int insertThreshold(CombinationThresholdEntity combinationThresholdEntity);
}
