package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flags start false, and flowConf starts as an empty map keyed by threshold type, each entry
 * holding the value configs for that type.
 */
public class ThresholdConfig {

    /**
     * 是否指定指标上报周期
     */
    private Boolean sgIndConf = false;

    /**
     * 是否选择指标组合
     */
    private Boolean combIndConf = false;

    /**
     * 指标组合
     */
    private List<IndicatorComb> indicatorCombs = new ArrayList<>();

    /**
     * 阀值类型对应的配置
     */
    private Map<String, List<FlowConf>> flowConf = new HashMap<>();

    /**
     * get method
     *
     * @return sgIndConf
     */
    public Boolean getSgIndConf() {
        return sgIndConf;
    }

    /**
     * get method
     *
     * @return combIndConf
     */
    public Boolean getCombIndConf() {
        return combIndConf;
    }

    /**
     * get method
     *
     * @return indicatorCombs
     */
    public List<IndicatorComb> getIndicatorCombs() {
        return indicatorCombs;
    }

    /**
     * get method
     *
     * @return flowConf
     */
    public Map<String, List<FlowConf>> getFlowConf() {
        return flowConf;
    }

    /**
     * set method
     *
     * @param sgIndConf sgIndConf
     */
    public void setSgIndConf(Boolean sgIndConf) {
        this.sgIndConf = sgIndConf;
    }

    /**
     * set method
     *
     * @param combIndConf combIndConf
     */
    public void setCombIndConf(Boolean combIndConf) {
        this.combIndConf = combIndConf;
    }

    /**
     * set method
     *
     * @param indicatorCombs indicatorCombs
     */
    public void setIndicatorCombs(List<IndicatorComb> indicatorCombs) {
        this.indicatorCombs = indicatorCombs;
    }

    /**
     * set method
     *
     * @param flowConf flowConf
     */
    public void setFlowConf(Map<String, List<FlowConf>> flowConf) {
        this.flowConf = flowConf;
    }
}
