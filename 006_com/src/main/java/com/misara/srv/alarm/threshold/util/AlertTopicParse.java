/*
 * Flattens an AlertTopic's nested periods, solutions, resources and metrics into three lookup
 * structures, all filled once by the constructor. Each metric adds its name to its period's set,
 * maps a joined resource/metric key to that period, and adds a solution_resource_metric key. Empty
 * arrays at any level and null resources are skipped. The getters hand out the internal
 * collections themselves, so changes made by a caller show up here.
 */
package com.misara.srv.alarm.threshold.util;

import com.misara.srv.alarm.threshold.task.model.AlertAlarmPeriod;
import com.misara.srv.alarm.threshold.task.model.AlertResource;
import com.misara.srv.alarm.threshold.task.model.AlertSolution;
import com.misara.srv.alarm.threshold.task.model.AlertTopic;
import com.misara.srv.alarm.util.StrUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * AlertTopic 数据结构解析类
 * 
 */
public class AlertTopicParse
{
    private final AlertTopic alertTopic;

    /**
     * metricKeySet 包含 "解决方案_资源类型_指标名"
     */
    private final Set<String> metricKeySet = new HashSet<String>();

    /**
     * Keyed by StrUtil.joinStr of resource type and metric; when the same pair appears under two
     * periods, the period processed last wins.
     */
    private final Map<String, Integer> resIndcMap = new HashMap<String, Integer>();

    /**
     * Period to metric names; a period with no solutions gets no entry, and a repeated period
     * replaces the set stored for it earlier.
     */
    private final Map<Integer, Set<String>> periodMap = new HashMap<Integer, Set<String>>();

    public AlertTopicParse(final AlertTopic alertTopic)
    {
        this.alertTopic = alertTopic;
        this.fillSourceAndPeriod();
    }

    private void fillSourceAndPeriod()
    {
        AlertAlarmPeriod[] alarmPeriods = this.alertTopic.getAlarmPeriods();
        if(alarmPeriods.length == 0)
        {
            return;
        }
        for(AlertAlarmPeriod alarmPeriod : alarmPeriods)
        {
            int period = alarmPeriod.getAlarmPeriod();
            AlertSolution[] solutions = alarmPeriod.getSolutions();
            if(solutions.length == 0)
            {
                continue;
            }
            // A period whose solutions all have empty resource arrays still gets an entry here,
            // holding an empty set.
            Set<String> metricSet = this.handleSolution(solutions, period);
            this.periodMap.put(period, metricSet);
        }
    }

    private Set<String> handleSolution(final AlertSolution[] solutions, final int period)
    {
        Set<String> metricSet = new HashSet<String>();
        for(AlertSolution alertSolution : solutions)
        {
            AlertResource[] resources = alertSolution.getResources();
            if(resources.length == 0)
            {
                continue;
            }
            String solution = alertSolution.getSolution();
            this.handleResource(solution, resources, metricSet, period);
        }
        return metricSet;
    }

    private void handleResource(final String solution, final AlertResource[] resources,
            final Set<String> metricSet, final int period)
    {
        for(AlertResource resource : resources)
        {
            if(null == resource)
            {
                continue;
            }
            String resourceId = resource.getResourceType();
            String[] metrics = resource.getMetrics();
            if(0 != metrics.length)
            {
                this.handleMetric(solution, resourceId, metrics, metricSet, period);
            }
        }
    }

    /**
     * A metric shared by two solutions lands once in the period set but twice in metricKeySet:
     * "cpu" on resource R under solutions A and B yields "A_R_cpu" and "B_R_cpu".
     */
    private void handleMetric(final String solution, final String resId, final String[] metrics,
            final Set<String> metricSet, final int period)
    {
        for(String metric : metrics)
        {
            metricSet.add(metric);
            this.resIndcMap.put(StrUtil.joinStr(resId, metric), period);
            this.metricKeySet.add(String.format("%s_%s_%s", solution, resId, metric));
        }
    }

    public Set<String> getMetricKeySet()
    {
        return metricKeySet;
    }

    public Map<String, Integer> getResIndcMap()
    {
        return resIndcMap;
    }

    /**
     * @return Map<Integer, Set<String>>
     */
    public Map<Integer, Set<String>> getPeriodMap()
    {
        return periodMap;
    }
}
