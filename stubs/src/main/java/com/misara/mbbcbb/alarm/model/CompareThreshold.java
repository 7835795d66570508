package com.misara.mbbcbb.alarm.model;

import java.math.BigDecimal;

/*
 * Stand-in for the alarm framework's single-value threshold: raised when the indicator value
 * compares to the threshold value as the compare logic says (1: at or above, 2: at or below,
 * 3: above, 4: below).
 */

public class CompareThreshold extends AbstractThreshold {
    private final String value;

    private final int compareLogic;

    public CompareThreshold(int level, String value, int compareLogic) {
        setLevel(level);
        this.value = value;
        this.compareLogic = compareLogic;
    }

    @Override
    public boolean isRaise(double indicatorValue) {
        int cmp;
        try {
            cmp = new BigDecimal(Double.toString(indicatorValue)).compareTo(new BigDecimal(value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        switch (compareLogic) {
            case 1:
                return cmp >= 0;
            case 2:
                return cmp <= 0;
            case 3:
                return cmp > 0;
            case 4:
                return cmp < 0;
            default:
                return false;
        }
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getCompareLogic() {
        return compareLogic;
    }
}
