/*
 * Maps numeric compare-logic codes to alarm directions: GT (code 1) raises an alarm above the
 * threshold, LT (code 4) raises one below it.
 */
package com.misara.srv.alarm.model;

public enum ThresholdType{
    /**
     * 表示指标值大于阈值时产生告警
     */
    GT(1),

    /**
     * 表示指标值小于阈值时产生告警
     */
    LT(4);

    /**
     * Scans values() in order; an unknown code such as 2 yields null, so callers must check for
     * it.
     */
    public static ThresholdType fromCompareLogic(int compareLogic) {
        for (ThresholdType value : values()) {
            if (value.getCompareLogic() == compareLogic) {
                return value;
            }
        }
        return null;
    }

    ThresholdType(int compareLogic) {
        this.compareLogic = compareLogic;
    }

    private int compareLogic;

    public int getCompareLogic() {
        return compareLogic;
    }


}
