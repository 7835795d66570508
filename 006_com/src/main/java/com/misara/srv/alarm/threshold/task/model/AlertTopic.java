/*
 * Describes a topic and its alarm periods, and flattens the tree of periods, solutions, resources
 * and metric names into two lookup maps supplied by the caller. fillSourceAndPeriod walks the
 * periods; handleSolution, handleResource and handleMetric then each descend one level, passing
 * one metric set per period down to be filled at the bottom. Entries are added to or overwritten
 * in the caller's maps, which are never cleared.
 */
package com.misara.srv.alarm.threshold.task.model;

import com.misara.srv.alarm.util.StrUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 消息主题
 */
public class AlertTopic implements Cloneable {

    private String topic;

    private AlertAlarmPeriod[] alarmPeriods = {};

    public final AlertAlarmPeriod[] getAlarmPeriods() {
        return this.alarmPeriods.clone();
    }

    public final void setAlarmPeriods(final AlertAlarmPeriod[] argument) {
        this.alarmPeriods = argument.clone();
    }

    @Override
    public AlertTopic clone() throws CloneNotSupportedException {
        AlertTopic klone = (AlertTopic) super.clone();
        klone.setAlarmPeriods(this.getAlarmPeriods());
        return klone;
    }

    /**
     * Example: period 5 with one solution whose resource type is host and whose metrics are cpu
     * and mem gives periodMap 5 to {cpu, mem}, and gives resIndcMap joinStr(host, cpu) and
     * joinStr(host, mem), both mapped to 5.
     */
    public void fillSourceAndPeriod(final Map<String, Integer> resIndcMap, final Map<Integer, Set<String>> periodMap) {

        if (null == this.alarmPeriods || this.alarmPeriods.length == 0) {
            return;
        }
        for (AlertAlarmPeriod alarmPeriod : this.alarmPeriods) {
            int period = alarmPeriod.getAlarmPeriod();
            AlertSolution[] solutions = alarmPeriod.getSolutions();
            if (solutions.length == 0) {
                continue;
            }
            Set<String> metricSet = handleSolution(resIndcMap, solutions, period);
            // A period that appears again later replaces the earlier set instead of merging with
            // it. A period whose solutions have no resources still gets an empty set.
            periodMap.put(period, metricSet);
        }
    }

    private Set<String> handleSolution(final Map<String, Integer> resIndcMap, final AlertSolution[] solutions,
            final int period) {
        Set<String> metricSet = new HashSet<>();
        // 周期对应 的 resourceType_metric
        for (AlertSolution solution : solutions) {
            AlertResource[] resources = solution.getResources();
            if (resources.length == 0) {
                continue;
            }
            handleResource(resIndcMap, resources, metricSet, period);
        }
        return metricSet;
    }

    private void handleResource(final Map<String, Integer> resIndcMap, final AlertResource[] resources,
            final Set<String> metricSet, final int period) {
        for (AlertResource resource : resources) {
            if (null == resource) {
                continue;
            }
            String resourceId = resource.getResourceType();
            String[] metrics = resource.getMetrics();
            if (metrics.length == 0) {
                continue;
            }
            handleMetric(resIndcMap, metrics, resourceId, metricSet, period);
        }
    }

    private void handleMetric(final Map<String, Integer> resIndcMap, final String[] metrics, final String resourceId,
            final Set<String> metricSet, final int period) {

        for (String metric : metrics) {
            metricSet.add(metric);
            // The key joins resource type and metric, so a metric under two types stays distinct.
            // A key met again under a later period takes that later period.
            resIndcMap.put(StrUtil.joinStr(resourceId, metric), period);
        }
    }

    @Override
    public String toString() {
        return "AlertTopic(topic=" + this.getTopic() + ", alarmPeriods=" + Arrays.deepToString(this.getAlarmPeriods())
                + ")";
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(final String topic) {
        this.topic = topic;
    }

}
