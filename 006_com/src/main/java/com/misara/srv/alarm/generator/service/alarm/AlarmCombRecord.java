/*
 * Groups the data for one combined alarm: a level, the AlarmCombIndicator entries for its
 * conditions, the resource type and device id, display fields, the period length in seconds, the
 * processing timestamp and moi. The indicator list starts as an empty ArrayList. Its getter and
 * setter share it by reference, so callers fill it in place.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmCombRecord {
    /** 告警级别 */
    int level;
    /** 各条件告警指标的内容 */
    List<AlarmCombIndicator> indicators = new ArrayList<>(3);
    /** 资源类型 */
    private String resSpecId;

    /** 设备ID */
    private String uuid;

    /** 显示的名称 */
    private String showName;
    /** 源端口描述 */
    private String srcPortDesc;
    /** 周期的秒数 */
    private int periodSecond;
    /** 告警被处理的时间，UTC 时间戳， 上报数据的时间*/
    private long dealTime;
    /** moi */
    private String moi;

    public AlarmCombRecord(){
    }

    @Override
    public String toString() {
        // The text leaves out moi, so two records that differ only in moi print identically.
        return "AlarmCombRecord(level=" + this.getLevel() + ", indicators=" + this.getIndicators() + ", resSpecId=" + this.getResSpecId() + ", uuid=" + this.getUuid() + ", showName=" + this.getShowName() + ", srcPortDesc=" + this.getSrcPortDesc() + ", periodSecond=" + this.getPeriodSecond() + ", dealTime=" + this.getDealTime() + ")";
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the internal list itself, not a copy, so adding to it changes this record.
     */
    public List<AlarmCombIndicator> getIndicators() {
        return indicators;
    }

    public String getResSpecId() {
        return resSpecId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getShowName() {
        return showName;
    }

    public String getSrcPortDesc() {
        return srcPortDesc;
    }

    public int getPeriodSecond() {
        return periodSecond;
    }

    public long getDealTime() {
        return dealTime;
    }

    public String getMoi() {
        return moi;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the given list by reference. Passing null replaces the initial empty list, and later
     * getIndicators calls then return null.
     */
    public void setIndicators(List<AlarmCombIndicator> indicators) {
        this.indicators = indicators;
    }

    public void setResSpecId(String resSpecId) {
        this.resSpecId = resSpecId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSrcPortDesc(String srcPortDesc) {
        this.srcPortDesc = srcPortDesc;
    }

    public void setPeriodSecond(int periodSecond) {
        this.periodSecond = periodSecond;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public void setMoi(String moi) {
        this.moi = moi;
    }
}
