/*
 * Lets producers queue real-time alarm text and check the queue length.
 */
package com.misara.srv.nbi.historydata.alarm.client;

public interface RealTimeClientInterface {
    boolean addRealTimeAlarm(String realTimeAlarm);

    int getRealTimeAlarmListSize();
}
