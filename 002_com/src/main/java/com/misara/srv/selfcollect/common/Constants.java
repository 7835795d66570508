/*
 * Holds shared constants: REST paths for the current and history alarm queries, interrupt-time
 * endpoints, alarm clear-state codes and alarm identifiers.
 */
package com.misara.srv.selfcollect.common;

public interface Constants {
    String GET_CURRENT_ALARM_CSN_URL = "/rest/fault/v1/current-alarms/csns";
    String GET_CURRENT_ALARM_DETAILS_URL = "/rest/fault/v1/current-alarms?csns=%s";
    String GET_HISTORY_ALARM_CSN_URL = "/rest/fault/v1/history-alarms/csns";
    String GET_HISTORY_ALARM_DETAILS_URL = "/rest/fault/v1/history-alarms?csns=%s";

    String QUERY_YEAR_DATA = "/rest/analyzerleasedlineservice/v1/interruptTime/queryYearData";
    String BATCH_UPDATE_INTERRUT_TIME = "/rest/analyzerleasedlineservice/v1/interruptTime/batchUpdateData";

    int THOUSAND = 1000;
    int ALARM_REQUEST_TIMEOUT = 180000;
    /**
     * Clear-state codes, cleared is 0 and uncleared is 1.
     */
    int ALARM_CLEARED = 0;
    int ALARM_UNCLEARED = 1;
    String CLIENT_BROKEN_ALARM = "101317";
    String CLIENT_OUTSIDE_ALARM = "com.misara.srv.analyzerAdapterService.alarm.client.outside";
}
