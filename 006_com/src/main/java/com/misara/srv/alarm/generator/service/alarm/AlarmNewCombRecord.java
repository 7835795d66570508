/*
 * Flat record for a combined alarm: resource type, level, device id, resInsId, combId and
 * combName, display name, period in seconds, processing timestamp, a single thresholds string, and
 * alertCount beside alertCountThreshold. Unlike AlarmCombRecord, it carries no per-indicator list,
 * because every condition's threshold sits in one String. The class only stores values, and
 * nothing here compares alertCount with alertCountThreshold.
 */
package com.misara.srv.alarm.generator.service.alarm;

public class AlarmNewCombRecord {
    /** 资源类型 */
    private String resSpecId;
    /**告警级别*/
    private int level;
    /** 设备ID*/
    private String uuid;
    /**resInsId*/
    private String resInsId = "";
    /**策略ID*/
    private String combId;
    /**策略名称*/
    private String combName;
    /**显示的名称*/
    private String showName;
    /**周期的秒数*/
    private int periodSecond;
    /**告警被处理的时间，UTC 时间戳， 上报数据的时间*/
    private long dealTime;
    /**各条件阈值内容*/
    private String thresholds;
    /**统计时间内告警条数*/
    private int alertCount;
    /**告警次数阈值*/
    private int alertCountThreshold;

    /**
     * Leaves every field at its default: null strings, zero numbers, and resInsId as an empty
     * string from its initializer.
     */
    public AlarmNewCombRecord(){

    }

    @Override
    public String toString() {
        // Prints all twelve fields, so this string must be extended whenever a field is added, or
        // the new field will be missing from logs.
        return "AlarmNewCombRecord(resSpecId=" + this.getResSpecId() + ", level=" + this.getLevel() + ", uuid=" + this.getUuid() + ", resInsId=" + this.getResInsId() + ", combId=" + this.getCombId() + ", combName=" + this.getCombName() + ", showName=" + this.getShowName() + ", periodSecond=" + this.getPeriodSecond() + ", dealTime=" + this.getDealTime() + ", thresholds=" + this.getThresholds() + ", alertCount=" + this.getAlertCount() + ", alertCountThreshold=" + this.getAlertCountThreshold() + ")";
    }

    public String getResSpecId() {
        return resSpecId;
    }

    public int getLevel() {
        return level;
    }

    public String getUuid() {
        return uuid;
    }

    public String getResInsId() {
        return resInsId;
    }

    public String getCombId() {
        return combId;
    }

    public String getCombName() {
        return combName;
    }

    public String getShowName() {
        return showName;
    }

    public int getPeriodSecond() {
        return periodSecond;
    }

    public long getDealTime() {
        return dealTime;
    }

    public String getThresholds() {
        return thresholds;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public int getAlertCountThreshold() {
        return alertCountThreshold;
    }

    public void setResSpecId(String resSpecId) {
        this.resSpecId = resSpecId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Accepts null, which replaces the empty-string default and makes getResInsId return null.
     */
    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public void setCombId(String combId) {
        this.combId = combId;
    }

    public void setCombName(String combName) {
        this.combName = combName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPeriodSecond(int periodSecond) {
        this.periodSecond = periodSecond;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    /**
     * Stores the thresholds text as is, with no parsing or validation at this point.
     */
    public void setThresholds(String thresholds) {
        this.thresholds = thresholds;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public void setAlertCountThreshold(int alertCountThreshold) {
        this.alertCountThreshold = alertCountThreshold;
    }
}
