/*
 * Holds one threshold definition parsed for a resource type and indicator pair, with its threshold
 * strings and an identifier. The array is copied on the way in and on the way out, so callers
 * cannot change the stored thresholds through a reference they hold.
 */
package com.misara.srv.alarm.generator.service.threshold.model;

/**
 * 门限Threshold解析消息模型.
 */
public class InvThresholdModel {

    /**
     * 资源类型.
     */
    int resTypeId;
    /**
     * 性能类型.
     */
    int indicatorId;
    /**
     * 资源类型+性能类型 唯一标识Threshold值.
     */
    String uuid;
    /**
     * 多个门限值属性.
     */
    String[] thresholds;

    public InvThresholdModel(final int resTypeId, final int indicatorId, final String[] thresholds,
            final String uuid) {
        super();
        this.resTypeId = resTypeId;
        this.indicatorId = indicatorId;
        this.uuid = uuid;
        // A null input stays null rather than becoming an empty array; getThresholds hides that
        // difference.
        if (null == thresholds) {
            this.thresholds = null;
        } else {
            this.thresholds = thresholds.clone();
        }
    }

    /**
     * A null stored array is reported as an empty array, while the field itself stays null.
     */
    public String[] getThresholds() {
        if (null == thresholds) {
            return new String[0];
        }
        return thresholds.clone();
    }

    public void setThresholds(final String[] thresholds) {
        if (null == thresholds) {
            this.thresholds = null;
        } else {
            this.thresholds = thresholds.clone();
        }
    }

    public int getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(final int resTypeId) {
        this.resTypeId = resTypeId;
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(final int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

}
