/*
 * Drives LeasedlineAlarmMsgGenerator with one traffic plunge indicator at a time and checks when
 * it raises and when it clears the alarm. Each test gets its own CloudsopAlarmManager and
 * generator. The raise case depends on SLA and traffic plunge statuses put into the
 * TrafficPlungeCache singleton. The clear case depends on an alarm placed in the manager's
 * uncleared map.
 */
package com.misara.srv.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.CompareThreshold;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.srv.alarm.model.IndicatorType;
import com.misara.srv.alarm.model.IndicatorValueID;
import com.misara.srv.alarm.model.ResIndicatorID;
import com.misara.srv.alarm.utils.TrafficPlungeCache;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Traffic plunge alarms of a leased line (spec 13020, indicator 14028, low bandwidth at or below 10).
 */
class LeasedlineAlarmMsgGeneratorTest {
    /**
     * The period in seconds; the previous period's cache entry lies PERIOD * 1000 ms earlier.
     */
    private static final int PERIOD = 300;

    /**
     * Truncated to whole seconds in milliseconds, e.g. 1234567 becomes 1234000, so the indicator
     * and the cache entries share one time id.
     */
    private final long time = System.currentTimeMillis() / 1000 * 1000;

    private final CloudsopAlarmManager manager = new CloudsopAlarmManager();

    private final LeasedlineAlarmMsgGenerator generator = new LeasedlineAlarmMsgGenerator(manager);

    /**
     * Runs once before any generator of the class is built, writing under a temporary app.root the
     * config that names 13020/14028 a traffic plunge indicator.
     */
    @BeforeAll
    static void trafficPlungeIndicators() throws Exception {
        Path root = Files.createTempDirectory("alarm");
        Path dir = Files.createDirectories(root.resolve("module/analyzerleasedlineservice"));
        Files.writeString(dir.resolve("special_indicators.json"),
            "{\"trafficPlungeIndicators\":{\"13020\":[{\"resSpecId\":13020,\"indicator\":14028}]}}");
        System.setProperty("app.root", root.toString());
    }

    /**
     * Builds an indicator of resource 7 at the current time; its value is compared with the
     * threshold 10, so 5 is low and 50 is not.
     */
    private CloudsopAlarmIndicator plunge(String value) {
        CloudsopAlarmIndicator indicator = new CloudsopAlarmIndicator();
        indicator.setResSpecId("13020");
        indicator.setResId("7");
        indicator.setIndicator("14028");
        indicator.setPeriodSecond(PERIOD);
        indicator.setTime(time);
        indicator.setValue(value);
        indicator.setThresholds(Map.of(1, new CompareThreshold(1, "10", 2)));
        return indicator;
    }

    /**
     * Marks the given status true for resource 7 at the given time id in the singleton cache,
     * which outlives each test.
     */
    private static void cache(IndicatorType type, long timeId) {
        TrafficPlungeCache.getInstance().addIndicatorValue(
            IndicatorValueID.build(ResIndicatorID.build(13020, "7", null, type), PERIOD, timeId), true);
    }

    @Test
    void createNeedsSlaNotCriticalAndPreviousBandwidthNotLow() {
        // With no cached statuses, a low value raises nothing.
        assertTrue(generator.generateAlarmMsgs(List.of(plunge("5"))).isEmpty());

        cache(IndicatorType.SLA, time);
        // The traffic plunge status of the previous period, exactly 300000 ms before time.
        cache(IndicatorType.TRAFFIC_PLUNGE, time - PERIOD * 1000L);
        List<AlarmMsg> msgs = generator.generateAlarmMsgs(List.of(plunge("5")));
        assertEquals(1, msgs.size());
        assertEquals(AlarmMsgCategory.CREATE, msgs.get(0).getAlarmMsgCategory());

        // the statuses are read once
        assertTrue(generator.generateAlarmMsgs(List.of(plunge("5"))).isEmpty());
    }

    @Test
    void clearIsDroppedWhileBandwidthIsStillLow() {
        CloudsopAlarmQueryBean raised = new CloudsopAlarmQueryBean();
        raised.setSeverity(2);
        // The key is spec_resource_indicator, so the generator sees this alarm as raised for the
        // same indicator.
        manager.getUnclearedAlarms().put("13020_7_14028", raised);

        // A value still at or below 10 keeps the alarm raised, so no clear is sent.
        assertTrue(generator.generateAlarmMsgs(List.of(plunge("5"))).isEmpty());

        List<AlarmMsg> msgs = generator.generateAlarmMsgs(List.of(plunge("50")));
        assertEquals(1, msgs.size());
        assertEquals(AlarmMsgCategory.CLEAR, msgs.get(0).getAlarmMsgCategory());
        // The clear message carries no threshold.
        assertNull(((CloudsopAlarmMsg) msgs.get(0)).getThreshold());
    }
}
