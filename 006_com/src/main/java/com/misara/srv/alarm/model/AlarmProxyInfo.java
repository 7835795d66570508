/*
 * Carries one alarm report as received from the proxy: resource ID and type, alarm ID,
 * notification type, indicator and period, event time, severity, serial number, free-text fields
 * and the parsed AlarmInfoNew. RedisKeyValue.generateKey builds its key from resTypeId, resId,
 * indicator and period, and generateValue takes notificationType and eventTime from it. Unknown
 * JSON properties are ignored.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;

/**
 * Notes   : the alarm info for proxy
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmProxyInfo {

    // 告警资源id
    private String resId;

    // 告警资源类型
    @JsonProperty("resTypeID")
    private String resTypeId;

    // 告警编号
    private String alarmId;

    // 上报的告警处理类型
    // 1（告警清除）、0（告警新增，新告警加入被监老化的列表）
    private Integer notificationType;

    // 上报的告警相关的资源指标名称
    private String indicator;

    // 上报的告警相关的资源指标名称对应的时间周期
    private String period;

    // 告警发生的开始时间
    private long eventTime;

    // 告警附加信息
    private String additionalInformation;

    // 告警原始属性
    private String userData;

    // MoName
    private String moName;

    // 告警级别
    private Integer perceivedSeverity;

    // 告警流水号
    private Long alarmSn;

    // 解析后的告警信息
    private AlarmInfoNew alarmInfo;

    // 服务发起事件类型
    private String objectInstance;

    // 告警名称
    private String alarmName;

    // 告警来源
    private String source;

    /**
     * Public no-argument constructor for JSON mapping; all reference fields start null and
     * eventTime starts at 0.
     */
    public AlarmProxyInfo() {

    }

    public String getResId() {
        return resId;
    }

    /**
     * Holds the value read from the JSON key resTypeID with a capital ID, which differs from the
     * Java field name.
     */
    public String getResTypeId() {
        return resTypeId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Boxed, so it is null when the report omits it; RedisKeyValue.generateValue unboxes it into
     * an int setter, where a null throws NullPointerException, so it must be set before that call.
     */
    public Integer getNotificationType() {
        return notificationType;
    }

    public String getIndicator() {
        return indicator;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Primitive long, so a report without an event time reads as 0, and that 0 is copied into
     * AlarmCountStats.notificationTime.
     */
    public long getEventTime() {
        return eventTime;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getUserData() {
        return userData;
    }

    public String getMoName() {
        return moName;
    }

    /**
     * Severity and serial number are boxed like notificationType, so a missing value stays null
     * instead of turning into 0.
     */
    public Integer getPerceivedSeverity() {
        return perceivedSeverity;
    }

    public Long getAlarmSn() {
        return alarmSn;
    }

    /**
     * Neither the Redis key nor the Redis value built by RedisKeyValue uses this parsed form.
     */
    public AlarmInfoNew getAlarmInfo() {
        return alarmInfo;
    }

    public String getObjectInstance() {
        return objectInstance;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getSource() {
        return source;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Repeats the resTypeID mapping on the setter so deserialization and serialization both use
     * that key for resTypeId.
     */
    @JsonProperty("resTypeID")
    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public void setAlarmId(final String alarmId) {
        this.alarmId = alarmId;
    }

    public void setNotificationType(final Integer notificationType) {
        this.notificationType = notificationType;
    }

    public void setIndicator(final String indicator) {
        this.indicator = indicator;
    }

    public void setPeriod(final String period) {
        this.period = period;
    }

    public void setEventTime(final long eventTime) {
        this.eventTime = eventTime;
    }

    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setUserData(final String userData) {
        this.userData = userData;
    }

    public void setMoName(final String moName) {
        this.moName = moName;
    }

    public void setPerceivedSeverity(final Integer perceivedSeverity) {
        this.perceivedSeverity = perceivedSeverity;
    }

    public void setAlarmSn(final Long alarmSn) {
        this.alarmSn = alarmSn;
    }

    public void setAlarmInfo(final AlarmInfoNew alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setObjectInstance(final String objectInstance) {
        this.objectInstance = objectInstance;
    }

    public void setAlarmName(final String alarmName) {
        this.alarmName = alarmName;
    }

    public void setSource(final String source) {
        this.source = source;
    }

}
