package com.misara.srv.alarm.threshold.task.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于存储规则 的 指标 级别 的描述
 */
public class IndicatorThresholdModel implements Serializable {

    /**
     * The serialVersionUID is fixed, so changing field types breaks reading stored instances.
     */
    private static final long serialVersionUID = 1L;

    int resTypeId;

    int indicatorId;

    String resourceType;

    String indicatorName;

    String objName;

    String objType;

    /**
     * objList and alarmRuleList start empty, and the getters return the live collections.
     */
    Set<String> objList = new HashSet<>();

    List<AlarmRuleThreshold> alarmRuleList = new ArrayList<AlarmRuleThreshold>();

    public IndicatorThresholdModel(int resTypeId, int indicatorId) {
        this.resTypeId = resTypeId;
        this.indicatorId = indicatorId;
    }

    /**
     * The ids are parsed only when resTypeId is all digits, otherwise both stay 0. indicatorId is
     * not checked, so ("12","x") throws NumberFormatException. ("12","34") gives 12 and 34. The
     * raw strings are always kept in resourceType and indicatorName.
     */
    public IndicatorThresholdModel(String resTypeId, String indicatorId) {
        // isNumeric is false for null, empty text or a sign, so "-1" leaves both ids at 0.
        if (StringUtils.isNumeric(resTypeId)) {
            this.resTypeId = Integer.parseInt(resTypeId);
            this.indicatorId = Integer.parseInt(indicatorId);
        }
        this.resourceType = resTypeId;
        this.indicatorName = indicatorId;
    }

    /**
     * @return the resTypeId
     */
    public int getResTypeId() {
        return resTypeId;
    }

    /**
     * @return the indicatorId
     */
    public int getIndicatorId() {
        return indicatorId;
    }

    /**
     * @return the resourceType
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * @return the indicatorName
     */
    public String getIndicatorName() {
        return indicatorName;
    }

    /**
     * @return the objName
     */
    public String getObjName() {
        return objName;
    }

    /**
     * @return the objType
     */
    public String getObjType() {
        return objType;
    }

    /**
     * @return the objList
     */
    public Set<String> getObjList() {
        return objList;
    }

    /**
     * @return the alarmRuleList
     */
    public List<AlarmRuleThreshold> getAlarmRuleList() {
        return alarmRuleList;
    }

    /**
     * @param resTypeId
     *            the resTypeId to set
     */
    public void setResTypeId(int resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * @param indicatorId
     *            the indicatorId to set
     */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    /**
     * @param resourceType
     *            the resourceType to set
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * @param indicatorName
     *            the indicatorName to set
     */
    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    /**
     * @param objName
     *            the objName to set
     */
    public void setObjName(String objName) {
        this.objName = objName;
    }

    /**
     * @param objType
     *            the objType to set
     */
    public void setObjType(String objType) {
        this.objType = objType;
    }

    /**
     * @param objList
     *            the objList to set
     */
    public void setObjList(Set<String> objList) {
        this.objList = objList;
    }

    /**
     * @param alarmRuleList
     *            the alarmRuleList to set
     */
    public void setAlarmRuleList(List<AlarmRuleThreshold> alarmRuleList) {
        this.alarmRuleList = alarmRuleList;
    }

}
