package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * cfg_threshold表DB的mybatis的Mapper实现
 */
public interface ThresholdMapper {
	/**
	 * 查询全部阈值配置
	 * 
	 * @return [ThresholdEntity对象]
	 */
	List<ThresholdEntity> selectAllThresholds();

	/**
	 * 查询某一类型的全部阈值配置
	 * 
	 * @param resourceType 资源类型
	 * @return [ThresholdEntity对象]
	 */
	List<ThresholdEntity> selectThresholdsByType(String resourceType);

	/**
	 * 更新阀值
	 * 
	 * @param entity
	 *            --ThresholdEntity对象
	 */
	void updateThreshold(ThresholdEntity entity);

	/**
	 * Updates the whole list in one call. An empty list gives the mapper XML nothing to iterate
	 * over.
	 */
	void batchUpdateThreshold(List<ThresholdEntity> list);

	/**
	 * 根据resourceType and indicatorId查询 用于实例在治页面
	 * 
	 * @return [ThresholdEntity对象]
	 */
	List<ThresholdEntity> selectThresholdsByIndiId(ThresholdEntity thresholdEntity);

	/**
	 * 删除不再使用的阈值
	 */
	void deleteUnusedThresholds(@Param("set") Set<String> set) throws SQLException;

	/**
	 * 查询所有的resourceTypeId
	 * 
	 * @return 资源类型id集合
	 */
	List<String> selectAllresourceTypeId();

	/**
	 * 查询表中的所有的资源ID和指标ID
	 * 
	 * @return 资源ID和指标ID集合
	 */
	List<String> selectResIdAndIndiId();
	
	/**
	 * 根据资源类型查询相应的指标ID
	 * 
	 * @return 指标ID集合
	 */
	List<String> selectIndicatorIDbyResTypeId(String resourceTypeId);

	/**
	 * 查询资源名称与资源id的对应关系的Map集合
	 * 
	 * @return 资源名称与资源id的对应关系
	 */
	List<Map<String, String>> getAllResTypeName();

	/**
	 * 获取阈值基本信息
	 * 
	 * @param params
	 *            --key:page rows ...
	 * @return List<Map<String, Object>>
	 */
	List<Map<String, Object>> queryThresholds(Map<String, Object> params);

	/**
	 * 按条件查询阈值配置总数
	 * 
	 * @param params
	 *            --key:querykey queryvalue
	 * @return int
	 */
	int countThresholds(Map<String, Object> params);

  /**
   * 获取态势感知 恢复级别 阈值
   * 
   * @param thresholdEntity 查询条件
   * @return List<ThresholdEntity>
   */
  List<ThresholdEntity> getClearLevelThreshold(ThresholdEntity thresholdEntity);

	/**
	 * 插入新的阀值
	 *
	 * @param thresholdEntity 新阀值实体对象
	 */
	void insertThreshold(ThresholdEntity thresholdEntity);
	
	/**
	 * 批量阀值更新或插入入库操作
	 * 
	 * @param newModelThresholds 新指标阀值集合
	 */
	public void mergeNewModelThresholds(List<ThresholdEntity> newModelThresholds) throws SQLException;

	/**
	 *拖动时查询原中和次数
	 *
	 * @param thresholdEntity 查询条件
	 */
	List<ThresholdEntity> getTimesOfExceedThreshold(ThresholdEntity thresholdEntity);
	
	/**
	 * 通过资源类型id来查询其下的阀值
	 * @param resTypeId 资源类型id集合
	 * @return List<ThresholdEntity>
	 */
	List<ThresholdEntity> selectThresholdsByResTypes(@Param("resTypeIds")List<String> resTypeId);
}
