package com.misara.srv.alarm.threshold.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 指标阈值
 */
public class IndicatorThreshold {
    private String indicator;
    /**
     * The list starts empty, so getThreshold never returns null unless setThreshold passes in
     * null.
     */
    private List<LevelThreshold> threshold = new ArrayList<LevelThreshold>();

    /**
     * @return the indicator
     */
    public String getIndicator() {
        return indicator;
    }

    /**
     * @return the threshold
     */
    public List<LevelThreshold> getThreshold() {
        return threshold;
    }

    /**
     * @param indicator
     *            the indicator to set
     */
    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    /**
     * @param threshold
     *            the threshold to set
     */
    public void setThreshold(List<LevelThreshold> threshold) {
        this.threshold = threshold;
    }

}
