package com.misara.srv.alarm.generator.service.alarm.statik;

/**
 * One entry of the probable-cause list sent to the platform; built only for alarms whose causes or
 * repair action text is non-empty.
 */
public class AlarmProbableCause {
    private String alarmId;

    private String alarmGroupId;

    /**
     * Always "OSS" when built by the register.
     */
    private String originSystemType;

    /**
     * Primitive int, so an unset reason id serializes as 0 rather than null.
     */
    private int reasonId;

    private String causes;

    private String repairAction;

    /**
     * Get alarmId
     *
     * @return alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Get alarmGroupId
     *
     * @return alarmGroupId
     */
    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    /**
     * Get originSystemType
     *
     * @return originSystemType
     */
    public String getOriginSystemType() {
        return originSystemType;
    }

    /**
     * Get reasonId
     *
     * @return reasonId
     */
    public int getReasonId() {
        return reasonId;
    }

    /**
     * Get causes
     *
     * @return causes
     */
    public String getCauses() {
        return causes;
    }

    /**
     * Get repairAction
     *
     * @return repairAction
     */
    public String getRepairAction() {
        return repairAction;
    }

    /**
     * alarmId
     *
     * @param alarmId 告警标识
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * alarmGroupId
     *
     * @param alarmGroupId 告警分组ID
     */
    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    /**
     * originSystemType
     *
     * @param originSystemType 原系统类型
     */
    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    /**
     * reasonId
     *
     * @param reasonId 可能原因ID
     */
    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * causes
     *
     * @param causes 可能原因
     */
    public void setCauses(String causes) {
        this.causes = causes;
    }

    /**
     * repairAction
     *
     * @param repairAction 本地处理建议
     */
    public void setRepairAction(String repairAction) {
        this.repairAction = repairAction;
    }
}
