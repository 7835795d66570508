package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields are package-visible; totalCount is set on its own and is not derived from the size of
 * searchInfo.
 */
public class ResObjectInfo {

    /**
     * 资源类型id
     */
    String resTypeId;

    /**
     * 指定资源总数
     */
    int totalCount;

    /**
     * 资源属性集合
     */
    List<Map<String, Object>> searchInfo = new ArrayList<>();

    /**
     * get method
     *
     * @return resTypeId
     */
    public String getResTypeId() {
        return resTypeId;
    }

    /**
     * get method
     *
     * @return totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * get method
     *
     * @return searchInfo
     */
    public List<Map<String, Object>> getSearchInfo() {
        return searchInfo;
    }

    /**
     * set method
     *
     * @param resTypeId resTypeId
     */
    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * set method
     *
     * @param totalCount totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * set method
     *
     * @param searchInfo searchInfo
     */
    public void setSearchInfo(List<Map<String, Object>> searchInfo) {
        this.searchInfo = searchInfo;
    }
}
