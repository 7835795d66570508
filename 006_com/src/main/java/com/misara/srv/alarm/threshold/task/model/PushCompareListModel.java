package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * compareLogic and the list can both be null. The list is shared, not copied.
 */
public class PushCompareListModel {
    private Integer compareLogic;
    private List<PushThresholdModel> threshold;

    /**
     * @return the compareLogic
     */
    public Integer getCompareLogic() {
        return compareLogic;
    }

    /**
     * @return the threshold
     */
    public List<PushThresholdModel> getThreshold() {
        return threshold;
    }

    /**
     * @param compareLogic
     *            the compareLogic to set
     */
    public void setCompareLogic(Integer compareLogic) {
        this.compareLogic = compareLogic;
    }

    /**
     * @param threshold
     *            the threshold to set
     */
    public void setThreshold(List<PushThresholdModel> threshold) {
        this.threshold = threshold;
    }

}
