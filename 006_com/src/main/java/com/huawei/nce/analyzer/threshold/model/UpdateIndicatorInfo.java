package com.huawei.nce.analyzer.threshold.model;

import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;

import java.util.List;

/**
 * Holds the insert, delete and update lists together as given; none are copied, and any may be
 * null.
 */
public class UpdateIndicatorInfo {

    /**
     * 待新增的指标数据
     */
    List<TemplateThresholdInfo> insertList;

    /**
     * 待删除的阀值数据
     */
    List<IndicatorInfo> deleteList;

    /**
     * 待更新的阀值数据
     */
    List<TemplateThresholdInfo> updateList;

    /***
     * 有参构造函数
     * @param insertList insertList
     * @param deleteList deleteList
     * @param updateList updateList
     */
    public UpdateIndicatorInfo(List<TemplateThresholdInfo> insertList
            , List<IndicatorInfo> deleteList, List<TemplateThresholdInfo> updateList) {
        this.insertList = insertList;
        this.deleteList = deleteList;
        this.updateList = updateList;
    }

    /**
     * set method
     *
     * @param insertList insertList
     */
    public void setInsertList(List<TemplateThresholdInfo> insertList) {
        this.insertList = insertList;
    }

    /**
     * set method
     *
     * @param deleteList deleteList
     */
    public void setDeleteList(List<IndicatorInfo> deleteList) {
        this.deleteList = deleteList;
    }

    /**
     * set method
     *
     * @param updateList updateList
     */
    public void setUpdateList(List<TemplateThresholdInfo> updateList) {
        this.updateList = updateList;
    }

    /**
     * get method
     *
     * @return insertList
     */
    public List<TemplateThresholdInfo> getInsertList() {
        return insertList;
    }

    /**
     * get method
     *
     * @return deleteList
     */
    public List<IndicatorInfo> getDeleteList() {
        return deleteList;
    }

    /**
     * get method
     *
     * @return updateList
     */
    public List<TemplateThresholdInfo> getUpdateList() {
        return updateList;
    }
}
