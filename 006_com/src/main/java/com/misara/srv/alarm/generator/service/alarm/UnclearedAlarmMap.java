/*
 * Holds uncleared alarms in a HashMap keyed by a composite string, so an alarm can be stored,
 * looked up, tested for and removed either by its resource id, indicator and resource type id or
 * by a key the caller already joined. This class adds no locking of its own.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.util.StrUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UnclearedAlarmMap
{
    /**
     * Three-part keys are joined with StrUtil.joinStr. The single-key overloads only match those
     * entries when the caller joins the parts the same way.
     */
    private final Map<String, FaultInfoNew> alarmMap = new HashMap<>();

    public void addAlarm(String resId, String indicator, String resTypeId, FaultInfoNew alarm)
    {
        // Putting under an existing key replaces the earlier alarm, so each key holds at most one
        // alarm.
        alarmMap.put(StrUtil.joinStr(resId, indicator, resTypeId), alarm);
    }

    public void remove(String resId, String indicator, String resTypeId) {
        alarmMap.remove(StrUtil.joinStr(resId, indicator, resTypeId));
    }

    public void addAlarm(String key, FaultInfoNew alarm) {
        alarmMap.put(key, alarm);
    }

    public void remove(String key) {
        alarmMap.remove(key);
    }

    public FaultInfoNew getAlarm(String resId, String indicator, String resTypeId)
    {
        return alarmMap.get(StrUtil.joinStr(resId, indicator, resTypeId));
    }

    public boolean containAlarm(String resId, String indicator, String resTypeId)
    {
        return alarmMap.containsKey(StrUtil.joinStr(resId, indicator, resTypeId));
    }

    /**
     * Does the same as remove(resId, indicator, resTypeId). Removing an absent key does nothing.
     */
    public void removeAlarm(String resId, String indicator, String resTypeId)
    {
        alarmMap.remove(StrUtil.joinStr(resId, indicator, resTypeId));
    }

    public void clear() {
        alarmMap.clear();
    }

    public FaultInfoNew getAlarm(String key) {
        return alarmMap.get(key);
    }

    /**
     * Returns the map's live entry view rather than a copy. Removing through it, or through
     * getAllKeys, changes this map.
     */
    public Set<Map.Entry<String, FaultInfoNew>> getEntrySet() {
        return alarmMap.entrySet();
    }

    public Set<String> getAllKeys() {
        return alarmMap.keySet();
    }

    public boolean isEmpty() {
        return alarmMap.isEmpty();
    }

    @Override
    public String toString() {
        return alarmMap.toString();
    }
}
