/*
 * Declares a lookup that returns a persistence period string by section and key.
 */
package com.misara.srv.alarm.generator.db;

public interface ThirdAlarmMapper {
    String getPersistantPeriod(String section, String key);

}
