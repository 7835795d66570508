package com.huawei.nce.analyzer.threshold.db;

import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.nce.analyzer.threshold.model.AppointObject;
import com.huawei.nce.analyzer.threshold.model.FixDimensionObj;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;

import java.sql.SQLException;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 阈值决策表适配数据库操作
 *
 * @see ThresholdPolicyAdaptMapper
 */
public interface ThresholdPolicyAdaptMapper {

    /**
     * 重新配置决策策略表 resTypeId
     *
     * @throws SQLException sql异常
     */
    void updateThresholdPolicyResTypeId() throws SQLException;

    /**
     * 更新 s_analyzer_threshold_instance 的 res_type_id
     *
     * @throws SQLException sql异常
     */
    void updateThresholdInstanceResTypeId() throws SQLException;

    /**
     * 查询指定资源类型下缺省程度的模板个数
     *
     * @param resTypeId resTypeId
     * @param thresholdType thresholdType
     * @return 默认模板配置
     * @throws SQLException sql异常
     */
    boolean isDefaultPolicyCfg(@Param("resTypeId") String resTypeId, @Param("thresholdType") int thresholdType)
        throws SQLException;

    /**
     * 默认的阈值复制到决策表
     *
     * @param thresholdPolicy thresholdPolicy
     * @throws SQLException sql异常
     */
    void defaultThresholdPolicyAdapt(ThresholdPolicy thresholdPolicy) throws SQLException;

    /**
     * 扩容圈阈值，保留原始只数据 复制到 决策表
     *
     * @param uuid uuid
     * @param templateId templateId
     * @throws SQLException sql异常
     */
    void ringThresholdPolicyAdapt(@Param("templateId") String templateId, @Param("uuid") String uuid)
        throws SQLException;

    /**
     * 扩容圈阈值，保留原始只数据 复制到 决策表
     *
     * @param appointObject appointObject
     * @throws SQLException sql异常
     */
    void ringFixObjThresholdPolicyAdapt(AppointObject appointObject) throws SQLException;

    /**
     * 固定维度默认值处理。
     *
     * @throws SQLException sql异常
     */
    void fixObjsThresholdPolicyAdapt() throws SQLException;

    /**
     * getFixDimensionObjs
     *
     * @return FixDimensionObj
     * @throws SQLException sql异常
     */
    List<FixDimensionObj> getFixDimensionObjs() throws SQLException;

    /**
     * 固定维度修改对象处理。
     *
     * @param templateId templateId
     * @param uuid uuid
     * @throws SQLException sql异常
     */
    void fixDimensionsThresholdPolicyAdapt(@Param("templateId") String templateId, @Param("filterComb") String uuid)
        throws SQLException;

    /**
     * 新增模板指标值复制到决策策略表
     *
     * @param info info
     * @throws SQLException sql异常
     */
    void addIndicatorToPolicy(TemplateThresholdInfoEntity info) throws SQLException;

    /**
     * 获取默认模版的指标列表
     *
     * @return TemplateThresholdInfoEntity List
     * @throws SQLException 异常
     */
    List<TemplateThresholdInfoEntity> getNewIndicatorForDefaultPolicy() throws SQLException;

    /**
     * 查询默认模板ID
     *
     * @param resTypeId resTypeId
     * @param thresholdType thresholdType
     * @return defaultId
     * @throws SQLException SQLException
     */
    String selectDefaultPolicyTemplateId(@Param("resTypeId") String resTypeId,
                                         @Param("thresholdType") String thresholdType) throws SQLException;

}
