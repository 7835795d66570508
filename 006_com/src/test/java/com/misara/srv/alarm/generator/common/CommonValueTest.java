/*
 * Checks that CommonValue.convertToNewAlarm appends one AlarmInfoNew per AlarmRecord to the list
 * it is given and returns that same list.
 */
package com.misara.srv.alarm.generator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonValueTest {
    @Test
    void reportedAlarmsAreAppendedAsAlarmsToRaise() {
        AlarmRecord record = new AlarmRecord();
        record.setAlarmId("4116");
        record.setAlarmName("cert");
        record.setSeverity(2);
        record.setCleared(1);
        record.setOccurUtc(5L);
        record.setUserData("typeid=1");
        // The list starts with one entry, so the new alarm must show up after it at index 1, and
        // the list must not be replaced.
        List<AlarmInfoNew> target = new ArrayList<>(Collections.singletonList(new AlarmInfoNew()));

        List<AlarmInfoNew> result = CommonValue.convertToNewAlarm(Collections.singletonList(record), target);

        assertSame(target, result);
        assertEquals(2, result.size());
        AlarmInfoNew alarm = result.get(1);
        assertEquals("cert", alarm.getAlarmName());
        // The record's cleared value of 1 comes out as clearType 1.
        assertEquals(1, alarm.getClearType());
        assertEquals(2, alarm.getSeverity());
        assertEquals(5L, alarm.getOccurUtc());
        assertEquals("typeid=1", alarm.getUserData());
    }
}
