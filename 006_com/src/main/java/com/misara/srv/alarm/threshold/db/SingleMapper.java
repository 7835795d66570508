package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.SingleEntity;

import java.util.List;

/**
 * Single-indicator thresholds, keyed by resource type ID and indicator ID. Both are Integer here,
 * unlike the String IDs in ThresholdMapper.
 */
public interface SingleMapper {
  /**
   * 查询所有的单指标阀值
   * 
   * @return [SingleEntity对象]
   */
  List<SingleEntity> selectAllThresholds();

  /**
   * 查询某一类型的单指标阀值
   * 
   * @return [SingleEntity对象]
   */
  List<SingleEntity> selectThresholdsByType(Integer resourceTypeId);

  /**
   * 根据id查询单指标阀值，用于判定增删改的情况
   * 
   * @return [SingleEntity对象]
   */
  List<SingleEntity> selectThresholdsByIndi(SingleEntity singleEntity);

  /**
   * 插入新的单指标阀值
   */
  void insertThreshold(SingleEntity singleEntity);

  /**
   * 删除单指标阀值
   */
  void deleteThreshold(SingleEntity singleEntity);

  /**
   * 查询所有的resourcetype
   * 
   * @return [资源类型id]
   */
  List<Integer> selectAllresourceTypeId();

  /**
   * 根据resourceType and indicatorId查询 用于查询实例的单指标阀值阀值
   * 
   * @return [SingleEntity对象]
   */
  List<SingleEntity> selectThresholdsByIndiId(SingleEntity singleEntity);

  /**
   * 更新新指标资源的阀值
   * 
   * @param singleEntity
   *          --SingleEntity对象
   */
  void updateThreshold(SingleEntity singleEntity);
}
