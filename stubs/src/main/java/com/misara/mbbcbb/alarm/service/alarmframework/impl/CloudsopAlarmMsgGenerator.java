package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * Stand-in for the outside class of the same name: turns indicator values into alarm messages
 * against the uncleared alarms of the alarm manager. The threshold raised is the one of the lowest
 * (most severe) level that the value crosses. A value crossing a threshold while no alarm of its
 * resource and indicator is uncleared raises one (CREATE); one crossing none clears the uncleared
 * alarm (CLEAR, without threshold); one crossing a threshold of another level than the uncleared
 * alarm clears that alarm and raises the new level (CLEAR and CREATE, both with the threshold).
 * A value that is not a number gives no message.
 */

public class CloudsopAlarmMsgGenerator {
    private final CloudsopAlarmManager cloudsopAlarmManager;

    public CloudsopAlarmMsgGenerator(CloudsopAlarmManager cloudsopAlarmManager) {
        this.cloudsopAlarmManager = cloudsopAlarmManager;
    }

    /**
     * The key that matches the alarms of one indicator of one resource: "resSpecId_resId_indicator".
     */
    public static String matchKey(CloudsopAlarmIndicator indicator) {
        return indicator.getResSpecId() + "_" + indicator.getResId() + "_" + indicator.getIndicator();
    }

    public List<AlarmMsg> generateAlarmMsgs(List<AlarmIndicator> alarmIndicators) {
        List<AlarmMsg> alarmMsgs = new ArrayList<>();
        for (AlarmIndicator alarmIndicator : alarmIndicators) {
            if (!(alarmIndicator instanceof CloudsopAlarmIndicator)) {
                continue;
            }
            CloudsopAlarmIndicator indicator = (CloudsopAlarmIndicator) alarmIndicator;
            double value;
            try {
                value = Double.parseDouble(indicator.getValue());
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            AbstractThreshold threshold = findRaisedThreshold(indicator.getThresholds(), value);
            CloudsopAlarmQueryBean uncleared = cloudsopAlarmManager.getUnclearedAlarms().get(matchKey(indicator));
            if (uncleared != null && (threshold == null || threshold.getLevel() != uncleared.getSeverity())) {
                alarmMsgs.add(buildMsg(AlarmMsgCategory.CLEAR, indicator, threshold));
            }
            if (threshold != null && (uncleared == null || threshold.getLevel() != uncleared.getSeverity())) {
                alarmMsgs.add(buildMsg(AlarmMsgCategory.CREATE, indicator, threshold));
            }
        }
        return alarmMsgs;
    }

    private static AbstractThreshold findRaisedThreshold(Map<Integer, AbstractThreshold> thresholds, double value) {
        if (thresholds == null) {
            return null;
        }
        for (AbstractThreshold threshold : new TreeMap<>(thresholds).values()) {
            if (threshold != null && threshold.isRaise(value)) {
                return threshold;
            }
        }
        return null;
    }

    private static CloudsopAlarmMsg buildMsg(AlarmMsgCategory category, CloudsopAlarmIndicator indicator,
        AbstractThreshold threshold) {
        CloudsopAlarmMsg alarmMsg = new CloudsopAlarmMsg();
        alarmMsg.setAlarmMsgCategory(category);
        alarmMsg.setIndicator(indicator);
        alarmMsg.setThreshold(threshold);
        return alarmMsg;
    }
}
