package com.misara.srv.alarm.threshold.task.model;

import com.misara.srv.alarm.threshold.db.model.ThresholdBaseEntity;

import java.util.List;

/**
 * compareLogic is a boxed Integer and can be null. The list is shared with the caller, not copied.
 */
public class Comparelist {
    private Integer compareLogic;
    private List<ThresholdBaseEntity> threshold;

    /**
     * @return the compareLogic
     */
    public Integer getCompareLogic() {
        return compareLogic;
    }

    /**
     * @return the threshold
     */
    public List<ThresholdBaseEntity> getThreshold() {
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
    public void setThreshold(List<ThresholdBaseEntity> threshold) {
        this.threshold = threshold;
    }

}
