package com.misara.srv.alarm.generator.service.threshold.model;

import java.math.BigDecimal;

/**
 * 单线的门限的计算.
 */
public class SThreshold extends AbstractThreshold {
    /**
     * 门限类型.
     */
    private int type;
    /**
     * 产生门限.
     */
    private double raise;
    /**
     * 清除门限.
     */
    private double clear;

    @Override
    public boolean isRaise(final double val) {
        // Going through Double.toString compares the shortest decimal forms, so 0.1 matches a
        // value written as 0.1.
        BigDecimal n1 = new BigDecimal(Double.toString(raise));
        BigDecimal n2 = new BigDecimal(Double.toString(val));

        if (ThresholdType.UP.sameAs(type)) {
            // UP Threshold value >= raise
            return n2.compareTo(n1) >= 0;
        }
        if (ThresholdType.DOWN.sameAs(type)) {
            // DOWN Threshold value <= raise
            return n2.compareTo(n1) <= 0;
        }
        if (ThresholdType.GREATERTHAN.sameAs(type)) {
            // GREATERTHAN Threshold value > raise
            return n2.compareTo(n1) > 0;
        }
        if (ThresholdType.LESSTHAN.sameAs(type)) {
            // LESSTHAN Threshold value < raise
            return n2.compareTo(n1) < 0;
        }

        // OUT, EQUAL and any unknown type never raise in a single threshold.
        return false;
    }

    @Override
    public boolean isClear(final double val) {
        // Clearing is tested against the clear value, so a clear different from raise gives
        // hysteresis.
        BigDecimal n1 = new BigDecimal(Double.toString(clear));
        BigDecimal n2 = new BigDecimal(Double.toString(val));

        // Each clear test is the opposite of its raise test, applied to the clear value.
        if (ThresholdType.UP.sameAs(type)) {
            // UP Threshold value < clear
            return n2.compareTo(n1) < 0;
        }
        if (ThresholdType.DOWN.sameAs(type)) {
            // DOWN Threshold value > clear
            return n2.compareTo(n1) > 0;
        }
        if (ThresholdType.GREATERTHAN.sameAs(type)) {
            // GREATERTHAN Threshold value <= clear
            return n2.compareTo(n1) <= 0;
        }
        if (ThresholdType.LESSTHAN.sameAs(type)) {
            // LESSTHAN Threshold value >= clear
            return n2.compareTo(n1) >= 0;
        }

        // Types without a rule never clear either, so such an alarm state stays as it is.
        return false;
    }

    @Override
    public String getValue() {

        BigDecimal raiseTmp = new BigDecimal(raise);
        BigDecimal clearTmp = new BigDecimal(clear);

        // Both values are shown only when they differ; otherwise the single raise value is
        // printed.
        if (0 != raiseTmp.compareTo(clearTmp)) {
            return "(raise=" + raise + ";clear=" + clear + ")";
        }
        return String.valueOf(raise);
    }

    @Override
    public String toString() {
        return "SThreshold [level=" + getLevel() + ", type=" + type + ", raise=" + raise + ", clear=" + clear + "]";
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public double getRaise() {
        return raise;
    }

    public void setRaise(final double raise) {
        this.raise = raise;
    }

    public double getClear() {
        return clear;
    }

    public void setClear(final double clear) {
        this.clear = clear;
    }

}
