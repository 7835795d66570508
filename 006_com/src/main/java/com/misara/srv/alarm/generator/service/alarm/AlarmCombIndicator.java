/*
 * Holds one indicator's share of a combined alarm: its comparison condition, indicator id, display
 * name, current value, configured count, time over threshold and occurrence timestamp. Instances
 * come either from the no-argument constructor and are filled through setters, or from an
 * AlarmTopicRecord, whose constructor copies a subset of fields and rescales the duration.
 */
package com.misara.srv.alarm.generator.service.alarm;

public class AlarmCombIndicator {
    /**
     * 比较条件 >,<,=,!=
     */
    String condition;
    /**
     * 指标ID
     */
    private String indicator;
    /**
     * 指标名称
     */
    private String name;
    /**
     * 指标的当前值
     */
    private String value;
    /**
     * 指标的阈值(连续上报次数)
     */
    private Integer overCfgTime;
    /**
     * 指标超过阈值的时长
     */
    private int overTime;
    /**
     * UTC时间戳
     */
    private long occurTime;

    public AlarmCombIndicator(){}

    /**
     * Copies indicator, condition, value and occurTime unchanged, and divides the record's long
     * overTime by 1000 before narrowing it to int, so 4500 becomes 4 and 999 becomes 0. The name
     * and overCfgTime fields stay null and must be set afterwards. A null record throws
     * NullPointerException on the first getter call.
     */
    public AlarmCombIndicator(AlarmTopicRecord alarmRecord) {
        this.indicator = alarmRecord.getIndicator();
        this.condition = alarmRecord.getCondition();
        this.value = alarmRecord.getValue();
        this.occurTime = alarmRecord.getOccurTime();
        this.overTime = (int)(alarmRecord.getOverTime()/1000);
    }

    @Override
    public String toString() {
        return "AlarmCombIndicator(condition=" + this.getCondition() + ", indicator=" + this.getIndicator() + ", name=" + this.getName() + ", value=" + this.getValue() + ", overCfgTime=" + this.getOverCfgTime() + ", overTime=" + this.getOverTime() + ", occurTime=" + this.getOccurTime() + ")";
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a boxed Integer, so it is null until set, and unboxing it into an int throws
     * NullPointerException in that case.
     */
    public Integer getOverCfgTime() {
        return overCfgTime;
    }

    public void setOverCfgTime(Integer overCfgTime) {
        this.overCfgTime = overCfgTime;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }
}
