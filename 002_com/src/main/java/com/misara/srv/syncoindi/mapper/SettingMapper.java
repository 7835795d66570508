/*
 * MyBatis mapper declaring reads, batch inserts and batch updates for Kafka settings, plus reads
 * and a period update for resource-type settings. The period update takes one value bound under
 * the name period and no resource-type key, so its statement alone decides which rows change.
 */
package com.misara.srv.syncoindi.mapper;

import com.misara.srv.syncoindi.model.KafkaSetting;
import com.misara.srv.syncoindi.model.ResSetting;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SettingMapper {
    /**
     * qryKafkaSetting:查询kafka配置
     */
    List<KafkaSetting> qryKafkaSetting();

    /**
     * insertKafkaSetting:批量插入kafka配置
     */
    void insertKafkaSetting(List<KafkaSetting> objs);

    /**
     * updateKafkaSeting:批量更新kafka配置
     */
    void updateKafkaSeting(List<KafkaSetting> objs);

    /**
     * qryResSetting:查询资源类型配置
     */
    List<ResSetting> qryResSetting();

    /**
     * updateResSettingPeriod:更新period
     */
    void updateResSettingPeriod(@Param("period") Integer period);

    /**
     * qryResSettingPeriod:查询可用的period
     */
    List<Integer> qryResSettingPeriod();
}
