/*
 * MyBatis binds each method to a mapped statement that reads or writes threshold template rows.
 * Look-ups take a filled-in entity as the query condition, count queries return a single Integer,
 * and writes return nothing.
 */
package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.ThresholdTemplateEntity;

import java.util.List;

/**
 * cfg_threshold_template表DB的mybatis的Mapper实现
 */
public interface ThresholdTemplateMapper {

    /**
     * 根据模板ID查询阀值模板
     *
     * @param thresholdTemplateEntity --ThresholdTemplateEntity对象
     * @return [ThresholdTemplateEntity对象]
     */
    List<ThresholdTemplateEntity> selectThresholdTemplatesByTempId(ThresholdTemplateEntity thresholdTemplateEntity);

    /**
     * 根据模板名称与模板类型查询未生效配置的个数
     *
     * @param entity --ThresholdTemplateEntity对象
     * @return 对应个数
     */
    Integer selectThresholdTemplatesByTempNameAndThresholdType(ThresholdTemplateEntity entity);

    /**
     * 查询模板重复行数
     */
    Integer getTplRepeatCount(ThresholdTemplateEntity tplEntity);

    /**
     * 根据资源类型与阈值类型查询实例模板个数
     */
    Integer selectInstanceTemplateCountByResTypeIdAndThresholdType(InstanceThresholdObj instanceThresholdObj);

    /**
     * 更新阀值模板配置
     *
     * @param cfgThresholdTemplate --ThresholdTemplateEntity对象
     */
    void updateThresholdTemplate(ThresholdTemplateEntity cfgThresholdTemplate);

    /**
     * Inserts the entity as a new template row and returns nothing, so callers cannot read an
     * affected-row count from it.
     */
    void insertThresholdTemplate(ThresholdTemplateEntity cfgThresholdTemplate);

    /**
     * Rows are matched on the key fields set on the passed entity.
     */
    void deleteThresholdTemplate(ThresholdTemplateEntity pk);
}
