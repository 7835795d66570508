/*
 * Pairs each alarm kind with its two REST paths taken from Constants. The CSN path lists alarm
 * serial numbers, and the details path is a format string whose %s takes those CSNs. A caller
 * picks CURRENT_ALARM or HISTORY_ALARM and reads both paths from it.
 */
package com.misara.srv.selfcollect.model;

import com.misara.srv.selfcollect.common.Constants;

/**
 * 当前告警或历史告警
 */
public enum AlarmURL {

    /**
     * 当前告警
     */
    CURRENT_ALARM(Constants.GET_CURRENT_ALARM_CSN_URL,
            Constants.GET_CURRENT_ALARM_DETAILS_URL),

    /**
     * 历史告警
     */
    HISTORY_ALARM(Constants.GET_HISTORY_ALARM_CSN_URL,
            Constants.GET_HISTORY_ALARM_DETAILS_URL);

    /**
     * Set once by the constructor and only read through the getters.
     */
    private String csnUrl;
    private String alarmDetailsUrl;

    AlarmURL(String csnUrl, String alarmDetailsUrl) {
        this.csnUrl = csnUrl;
        this.alarmDetailsUrl = alarmDetailsUrl;
    }

    public String getCsnUrl() {
        return csnUrl;
    }

    public String getAlarmDetailsUrl() {
        return alarmDetailsUrl;
    }
}
