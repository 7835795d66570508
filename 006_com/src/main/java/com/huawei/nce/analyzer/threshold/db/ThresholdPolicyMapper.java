package com.huawei.nce.analyzer.threshold.db;

import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;
import com.huawei.nce.analyzer.threshold.model.AppointObject;
import com.huawei.nce.analyzer.threshold.model.IndicatorInfo;
import com.huawei.nce.analyzer.threshold.model.ResAndUuidInfo;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;

import java.sql.SQLException;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据库操作
 *
 * @see ThresholdPolicyMapper
 */
public interface ThresholdPolicyMapper {
    /**
     * 查询阈值决策总个数
     *
     * @return 总个数
     * @throws SQLException 异常
     */
    int getPolicyTotalCount() throws SQLException;

    /**
     * 查询阈值决策列表
     *
     * @param resTypeId resTypeId
     * @param size size
     * @param pg pg
     * @param key key
     * @return List
     * @throws SQLException 异常
     */
    List<ThresholdPolicy> getThresholdPolicy(@Param("resTypeId") String resTypeId, @Param("size") Integer size,
        @Param("pg") Integer pg, @Param("templateName") String key) throws SQLException;

    /**
     * 查询所有不是默认的threshold id
     *
     * @param templateIdList templateIdList
     * @return templateIdList
     * @throws SQLException 异常
     */
    List<String> getTemplateIdNotDefault(@Param("templateIds") List<String> templateIdList) throws SQLException;


    /**
     * 根据阈值模板id删除单阈值表对应记录
     *
     * @param thresholdIds thresholdIds
     * @throws SQLException 异常
     */
    void deleteSingleThresholdByTemplateId(@Param("templateIds") List<String> thresholdIds) throws SQLException;


    /**
     * 根据阈值模板id删除阈值模板
     *
     * @param thresholdIds thresholdIds
     * @throws SQLException 异常
     */
    void deleteThresholdTemplateByTemplateId(@Param("templateIds") List<String> thresholdIds) throws SQLException;

    /**
     * 根据阈值模板id删除阈值实例
     *
     * @param thresholdIds thresholdIds
     * @throws SQLException 异常
     */
    void deleteThresholdInstanceByTemplateId(@Param("templateIds") List<String> thresholdIds) throws SQLException;

    /**
     * 启用或禁用阈值实例
     *
     * @param thresholdStatusUpdateParas thresholdStatusUpdateParas
     * @throws SQLException 异常
     */
    void updateThresholdStatus(ThresholdStatusUpdatePara thresholdStatusUpdateParas) throws SQLException;

    /**
     * 根据阈值模板ID查询资源及uuid信息
     *
     * @param templateId templateId
     * @return List
     * @throws SQLException 异常
     */
    List<ResAndUuidInfo> getResIdAndComId(@Param("templateId") String templateId) throws SQLException;

    /**
     * 新增阈值决策
     *
     * @param policy policy
     * @throws SQLException 异常
     */
    void addThresholdPolicy(ThresholdPolicy policy) throws SQLException;

    /**
     * 更新阈值决策
     *
     * @param policy policy
     * @throws SQLException 异常
     */
    void updateThresholdPolicySwitch(ThresholdPolicy policy) throws SQLException;

    /**
     * 获取已配置的对象列表
     *
     * @param commonuuidList commonuuidList
     * @param resTypeId resTypeId
     * @param modify modify
     * @param templateId templateId
     * @return List
     */
    List<String> getConfiguredUuids(@Param("commonuuidList") List<String> commonuuidList,
        @Param("resTypeId") String resTypeId, @Param("modify") boolean modify,
        @Param("templateId") String templateId);

    /**
     * 获取已配置的对象列表
     *
     * @param resInsIdList resInsIdList
     * @param resTypeId resTypeId
     * @param modify modify
     * @param templateId templateId
     * @return List
     */
    List<String> getConfiguredResInsIds(@Param("resInsIdList") List<String> resInsIdList,
        @Param("resTypeId") String resTypeId, @Param("modify") boolean modify,
        @Param("templateId") String templateId);

    /**
     * 检查重复绑定
     *
     * @param resTypeId resTypeId
     * @param modify modify
     * @param templateId templateId
     * @param thresholdType thresholdType
     * @return list
     */
    List<String> getConfiguredResIds(@Param("resTypeId") String resTypeId, @Param("modify") boolean modify,
        @Param("templateId") String templateId, @Param("thresholdType") int thresholdType);

    /**
     * 检查已存在绑定
     *
     * @param resTypeId resTypeId
     * @param templateId templateId
     * @param thresholdType thresholdType
     * @return List
     */
    List<String> getCurrentResIds(@Param("resTypeId") String resTypeId, @Param("templateId") String templateId,
        @Param("thresholdType") int thresholdType);

    /**
     * 查询已定义策略
     *
     * @return 已定义策略
     * @throws SQLException sql异常
     */
    List<ThresholdPolicyInfo> selectUsedThresholdPolicy() throws SQLException;

    /**
     * 批量插入指标到s_analyzer_res_indicator表(决策策略表)
     *
     * @param entities entities
     */
    void insertAppointIndicator(@Param("entities") List<TemplateThresholdInfoEntity> entities);

    /**
     * 批量修改指标到s_analyzer_res_indicator表(决策策略表)
     *
     * @param entities entities
     */
    void updateAppointIndicator(@Param("entities") List<TemplateThresholdInfoEntity> entities);

    /**
     * 批量删除对象到s_analyzer_appoint_object表(指定对象配置表)
     *
     * @param deleteObjlist deleteObjlist
     */
    void deleteAppointObject(@Param("deleteObjlist") List<String> deleteObjlist);

    /**
     * 获取阈值决策表的指标列表
     *
     * @param templateId templateId
     * @return list
     */
    List<IndicatorInfo> getIndicatorInfoList(@Param("templateId") String templateId);

    /**
     * 更新决策表
     *
     * @param policy policy
     */
    void updateThresholdPolicy(@Param("policy") ThresholdPolicy policy);

    /**
     * 批量插入对象到s_analyzer_appoint_object表(指定对象配置表)
     *
     * @param objectList objectList
     */
    void insertAppointObject(@Param("objectList") List<AppointObject> objectList);

    /**
     * 删除指标通过 deleteObjlist & templateId
     *
     * @param deleteObjlist deleteObjlist
     * @param templateId templateId
     */
    void deleteIndicator(@Param("deleteObjlist") List<IndicatorInfo> deleteObjlist,
        @Param("templateId") String templateId);

    /**
     * 获取阈值模板启用状态
     *
     * @param templateId templateId
     * @return status
     */
    int getStatusByTemplateId(@Param("templateId") String templateId);

    /**
     * 根据阈值模板ID取优化模型数据
     *
     * @param templateId 阈值模板ID
     * @return cfgcontnt
     */
    String getCfgContntByTemplateId(@Param("templateId") String templateId);

    /**
     * 根据阈值模板Id取阈值策略名
     *
     * @param templateId templateId
     * @return list
     */
    List<String> getPolicyNameByTemplateId(@Param("templateIds") List<String> templateId);

    /**
     * 查询默认模板ID
     *
     * @param resTypeId resTypeId
     * @param thresholdType thresholdType
     * @return defaultId
     */
    String selectDefaultPolicyTemplateId(@Param("resTypeId") String resTypeId,
                                         @Param("thresholdType") String thresholdType);

    /**
     * getResTypeByTemplateId
     *
     * @param id id
     * @return String
     */
    String getResTypeByTemplateId(@Param("templateId") String id);
}
