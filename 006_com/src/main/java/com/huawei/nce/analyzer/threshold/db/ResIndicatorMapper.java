package com.huawei.nce.analyzer.threshold.db;

import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.task.model.AlarmInfoModel;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 数据库操作
 *
 * @see ResIndicatorMapper
 */
public interface ResIndicatorMapper {
    /**
     * 批量新增阈值表(新模型),已有的不处理
     *
     * @param list ThresholdEntity List
     * @throws SQLException sql异常
     */
    void insertNewModelThresholds(List<ThresholdEntity> list) throws SQLException;

    /**
     * 更新NCE阈值表(新模型)
     *
     * @param list ThresholdEntity List
     * @throws SQLException sql异常
     */
    void updateNewModelThresholds(List<ThresholdEntity> list) throws SQLException;

    /**
     * 删除NCE无效阈值(针对某一单决策条件),只适用于新模型
     *
     * @param uuids uuid
     * @throws SQLException sql异常
     */
    void deleteUnusedThresholdsFromIndicator(@Param("set") Set<String> uuids) throws SQLException;

    /**
     * 删除模型废弃的决策策略(针对多个决策条件)
     *
     * @param uuids uuid
     * @throws SQLException sql异常
     */
    void deleteUnusedThresholdsFromPolicy(@Param("set") Set<String> uuids) throws SQLException;

    /**
     * 资源指标告警合并
     *
     * @param alarmInfoModels 告警信息
     * @throws SQLException sql异常
     */
    void mergeResourceAlarms(List<AlarmInfoModel> alarmInfoModels) throws SQLException;

    /**
     * 统计资源指标告警
     *
     * @return AlarmInfoModel
     */
    List<AlarmInfoModel> selectIndcAlarms();
}
