/*
 * Two-sided threshold that raises when a value leaves the band from low to high, and clears when
 * it comes back inside the band from lowClear to highClear. Both tests act only when type matches
 * ThresholdType.OUT; for any other type, including the default 0, neither raise nor clear fires.
 */
package com.misara.srv.alarm.generator.service.threshold.model;

import java.math.BigDecimal;

/**
 * 双边的门限的告警计算.
 */
public class DThreshold extends AbstractThreshold {
    /**
     * 低限.
     */
    private double low;
    /**
     * 高限.
     */
    private double high;
    /**
     * 低限清除.
     */
    private double lowClear;
    /**
     * 高限清除.
     */
    private double highClear;
    /**
     * 门限类型.
     */
    private int type;

    /**
     * raise 和 clear 属于两种. 用来告警和清除.
     * 
     * @param val
     *            当前值
     * @return 当前级别是否告警
     */
    @Override
    public boolean isRaise(final double val) {
        if (ThresholdType.OUT.sameAs(type)) {
            // Both bounds are exclusive: with low 10 and high 90, a value of 10 or 90 does not
            // raise, but 9.5 or 95 does.
            return val < low || val > high;
        }
        return false;
    }

    /**
     * 产生clear的条件正好和产生raise告警相反.
     * 
     * @param val
     *            当前值
     * @return 当前的级别是否产生了告警的clear
     */
    @Override
    public boolean isClear(final double val) {
        // With low 10, high 90, lowClear 15 and highClear 85, a value of 88 neither raises nor
        // clears, so the alarm state holds until the value falls to 85 or below.
        if (ThresholdType.OUT.sameAs(type)) {
            // Clearing uses lowClear and highClear, so clear bounds inside low and high give
            // hysteresis.
            return val >= lowClear && val <= highClear;
        }
        return false;
    }

    /**
     * 门限值的显示文本.
     */
    @Override
    public String getValue() {

        // An exact BigDecimal comparison of the double values decides whether the clear bounds
        // match the raise bounds; when both match, only "low - high" is shown.
        BigDecimal lowTmp = new BigDecimal(low);
        BigDecimal lowClearTmp = new BigDecimal(lowClear);
        BigDecimal highTmp = new BigDecimal(high);
        BigDecimal highClearTmp = new BigDecimal(highClear);
        if (0 == lowTmp.compareTo(lowClearTmp) && 0 == highTmp.compareTo(highClearTmp)) {
            return low + " - " + high;
        }

        return "{raise=[" + low + " - " + high + "];clear=(value<" + lowClear + " or value>" + highClear + ")}";
    }

    @Override
    public String toString() {
        return "DThreshold [level=" + getLevel() + ", low=" + low + ", high=" + high + ", lowClear=" + lowClear
                + ", highClear=" + highClear + "]";
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }

    public double getLowClear() {
        return lowClear;
    }

    public double getHighClear() {
        return highClear;
    }

    public int getType() {
        return type;
    }

    public void setLow(final double low) {
        this.low = low;
    }

    public void setHigh(final double high) {
        this.high = high;
    }

    public void setLowClear(final double lowClear) {
        this.lowClear = lowClear;
    }

    public void setHighClear(final double highClear) {
        this.highClear = highClear;
    }

    public void setType(final int type) {
        this.type = type;
    }

}
