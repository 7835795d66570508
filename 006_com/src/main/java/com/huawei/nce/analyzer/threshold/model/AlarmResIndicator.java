package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源类型获取指标和上报周期,指定阈值
 */
public class AlarmResIndicator {

    /**
     * 资源类型id
     */
    private String resType;

    /**
     * 指标初始化信息集合
     */
    private List<IndicatorInitInfo> indicatorInitInfoList = new ArrayList<>();

    /**
     * get method
     *
     * @return resType
     */
    public String getResType() {
        return resType;
    }

    /**
     * get method
     *
     * @return indicatorInitInfoList
     */
    public List<IndicatorInitInfo> getIndicatorInitInfoList() {
        return indicatorInitInfoList;
    }

    /**
     * set method
     *
     * @param resType resType
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * set method
     *
     * @param indicatorInitInfoList indicatorInitInfoList
     */
    public void setIndicatorInitInfoList(
            List<IndicatorInitInfo> indicatorInitInfoList) {
        this.indicatorInitInfoList = indicatorInitInfoList;
    }
}
