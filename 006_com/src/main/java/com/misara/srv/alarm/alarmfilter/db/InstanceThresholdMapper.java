/*
 * Declares MyBatis operations that read, insert, update and delete instance thresholds as
 * InstanceThresholdObj rows. Rows can be looked up by resource id, or by resource id and template
 * id together. The by-resource, delete-instance and select-all queries declare SQLException, so
 * their callers must handle it.
 */
package com.misara.srv.alarm.alarmfilter.db;

import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;

import java.sql.SQLException;
import java.util.List;

public interface InstanceThresholdMapper {

    /**
     * Neither this nor selectTinyfInstance declares SQLException.
     */
    List<InstanceThresholdObj> selectInstanceThreshold();

    List<InstanceThresholdObj> selectTinyfInstance();

    /**
     * 更新阈值
     *
     */
    void updateThreshold(InstanceThresholdObj thresholds);

    /**
     * Takes the threshold value and the template id as two plain strings, unlike updateThreshold,
     * which takes a whole object.
     */
    void updateThresholdTimeID(String thresholds, String TemplateID);

    /**
     * 插入阈值
     *
     */
    void insertThreshold(InstanceThresholdObj thresholds);

    /**
     * 删除阈值
     *
     */
    void deleteThreshold(InstanceThresholdObj thresholds);

     /**
     * 筛选出某个设备的阈值表
     * @param resourceId
     * @throws SQLException
     */
    List<InstanceThresholdObj> selectInstancByResId(String resourceId)throws SQLException;

    /**
     *  根据resourceId 和 TemplateID查取实例的阈值
     */
    List<InstanceThresholdObj> selectInstByResIdAndTmpId(String resourceId,String templateId) throws SQLException;

    /**
     * 根据resourceId删除实例化阈值
     */
    void deleteInstanceThreshold(InstanceThresholdObj InstanceThresholdObj) throws SQLException;

    /**
     * 查询所有设备的实例化阈值
     */
    List<InstanceThresholdObj> selectAllInstance() throws SQLException;
}
