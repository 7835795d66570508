/*
 * Holds static definition data for an alarm: event type, alarm id and name, severity, group,
 * probable cause, clear type, object instance, descriptive texts, moTypeId, help URL, user data
 * and a type code. Most numeric fields are boxed Integers and stay null when absent from the
 * input. The type field is a primitive int that reads as 0 in that case, so a missing type cannot
 * be told apart from a zero. Jackson ignores unknown properties when it fills this class.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlmStaticInfo {
    private Integer eventType;
    private Integer alarmId;
    private String alarmName;
    private Integer perceivedSeverity;
    /**
     * This is an Integer, while AlarmConstants keeps group ids as decimal Strings, so matching the
     * two needs a conversion such as String.valueOf or Integer.parseInt.
     */
    private Integer groupId;
    private Integer probableCause;
    /**
     * Comparing this field with an int constant such as ALARM_CLEAREDTYPE_ADAC through == unboxes
     * it and throws NullPointerException when the field is null.
     */
    private Integer clearedType;
    private String objectInstance;
    private String detailedInformation;
    private String proposedRepairActions;
    private String additionalInformation;
    private String moTypeId;
    private String helpURL;
    private String userData;
    /**
     * Primitive, so unlike the Integer fields above it is 0 until set and is never null.
     */
    private int type;

    public Integer getEventType() {
        return eventType;
    }

    public Integer getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    /**
     * Returns null when no severity was supplied, and unboxing the result without a check throws
     * NullPointerException.
     */
    public Integer getPerceivedSeverity() {
        return perceivedSeverity;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Integer getProbableCause() {
        return probableCause;
    }

    public Integer getClearedType() {
        return clearedType;
    }

    public String getObjectInstance() {
        return objectInstance;
    }

    public String getDetailedInformation() {
        return detailedInformation;
    }

    public String getProposedRepairActions() {
        return proposedRepairActions;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getMoTypeId() {
        return moTypeId;
    }

    public String getHelpURL() {
        return helpURL;
    }

    public String getUserData() {
        return userData;
    }

    public int getType() {
        return type;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setAlarmId(Integer alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setPerceivedSeverity(Integer perceivedSeverity) {
        this.perceivedSeverity = perceivedSeverity;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setProbableCause(Integer probableCause) {
        this.probableCause = probableCause;
    }

    public void setClearedType(Integer clearedType) {
        this.clearedType = clearedType;
    }

    public void setObjectInstance(String objectInstance) {
        this.objectInstance = objectInstance;
    }

    public void setDetailedInformation(String detailedInformation) {
        this.detailedInformation = detailedInformation;
    }

    public void setProposedRepairActions(String proposedRepairActions) {
        this.proposedRepairActions = proposedRepairActions;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setMoTypeId(String moTypeId) {
        this.moTypeId = moTypeId;
    }

    public void setHelpURL(String helpURL) {
        this.helpURL = helpURL;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setType(int type) {
        this.type = type;
    }
}
