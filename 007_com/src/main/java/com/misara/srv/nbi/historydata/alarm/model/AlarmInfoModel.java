/*
 * Holds one alarm record as a plain bean of twenty fields that callers, or Jackson during JSON
 * deserialization, fill through setters and read back through getters. Unknown JSON properties are
 * ignored rather than rejected, so extra input fields are dropped without an error. No setter
 * validates, trims or converts its argument. The int fields stay 0 and the String fields stay null
 * until set. LocalAlarmInfoModel extends this class with two more fields.
 */
package com.misara.srv.nbi.historydata.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * AlarmInfoModel
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmInfoModel {
    /**
     * Stays 0 when never set, so a sequence of 0 cannot be told apart from a missing one.
     */
    private int alarmSeq;

    /**
     * Null until set; every String field here behaves the same way.
     */
    private String alarmTitle;  // 告警标题

    /**
     * Stored as a raw int; nothing here limits it to a known set of status codes.
     */
    private int alarmStatus;   // ALARM_STATUS

    private String alarmType;   // ALARM_TYPE

    /**
     * Same default-0 rule as alarmSeq, so an absent severity reads as 0.
     */
    private int origSeverity;

    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String eventTime;  // 告警发生时间

    private String alarmId;   // 告警ID

    private String specificProblemID;

    private String specificProblem;

    private String neUID;

    private String neName;

    private String neType; // NE_TYPE

    private String objectUID;

    private String objectName;

    /**
     * Free text; nothing here checks it against the names in ObjectTypeModel.
     */
    private String objectType; // OBJECT_TYPE

    private String locationInfo; // 位置信息

    private String holderType; // 单板类型

    private String alarmCheck;  // 校验位

    /**
     * Defaults to 0 when absent, like the other int fields.
     */
    private int layer;

    /**
     * Any text is accepted as is, including an empty string.
     */
    private String addInfo; // 附加信息

    public int getAlarmSeq()
    {
        return alarmSeq;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public int getOrigSeverity() {
        return origSeverity;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getSpecificProblemID() {
        return specificProblemID;
    }

    public String getSpecificProblem() {
        return specificProblem;
    }

    public String getNeUID() {
        return neUID;
    }

    public String getNeName() {
        return neName;
    }

    public String getNeType() {
        return neType;
    }
    public String getObjectUID() {
        return objectUID;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }
    public String getLocationInfo() {
        return locationInfo;
    }
    public String getHolderType() {return holderType;}

    public String getAlarmCheck() {
        return alarmCheck;
    }

    public int getLayer() {return layer;}

    public String getAddInfo() {
        return addInfo;
    }

    /**
     * Plain assignment; each setter below likewise stores its argument unchanged, with no range or
     * null check.
     */
    public void setAlarmSeq(int alarmSeq)
    {
        this.alarmSeq = alarmSeq;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setOrigSeverity(int origSeverity)
    {this.origSeverity = origSeverity;}


    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setSpecificProblemID(String specificProblemID)
    {
        this.specificProblemID = specificProblemID;
    }

    public void setSpecificProblem(String specificProblem) {
        this.specificProblem = specificProblem;
    }

    public void setNeUID(String neUID) {
        this.neUID = neUID;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setNeType(String neType) {
        this.neType = neType;
    }

    public void setObjectUID(String objectUID) {
        this.objectUID = objectUID;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(String objectType) {this.objectType = objectType;}
    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
        }

    public void setHolderType(String holderType) {this.holderType = holderType;}

    public void setAlarmCheck(String alarmCheck)
    {
        this.alarmCheck = alarmCheck;
    }

    public void setLayer(int layer) {this.layer = layer;}

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

}
