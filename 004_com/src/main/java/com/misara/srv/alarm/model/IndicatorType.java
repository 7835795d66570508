/*
 * Classifies indicators as SLA, traffic plunge, or anything else through OTHER.
 */
package com.misara.srv.alarm.model;

public enum IndicatorType
{
    SLA,
    TRAFFIC_PLUNGE,
    OTHER;
}
