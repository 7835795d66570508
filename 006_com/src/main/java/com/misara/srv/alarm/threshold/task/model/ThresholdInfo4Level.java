/*
 * Holds one severity level's threshold settings, copied from a single-threshold or a
 * combination-threshold entity, and renders them as interval strings. getRange returns nothing
 * unless raiseValue is set, then maps compareLogic through ThresholdType and hands the list to one
 * private formatter per comparison kind. Each formatter reads only lowValue and highValue and
 * appends zero, one or two bracketed strings. The class annotation makes JSON binding skip
 * properties this class does not declare.
 */
package com.misara.srv.alarm.threshold.task.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.generator.service.threshold.model.ThresholdType;
import com.misara.srv.alarm.threshold.db.model.CombinationThresholdEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同等级的阈值信息
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThresholdInfo4Level {

    /**
     * Used only to warn when getRange meets a comparison kind it has no branch for.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdInfo4Level.class);

    /**
     * 告警级别
     */
    int severity;

    /**
     * 比较逻辑
     */
    int compareLogic;

    /**
     * 阈值类型
     */
    int triggerType;

    /**
     * 告警阈值门限
     */
    Double raiseValue;

    /**
     * 清除阈值门限
     */
    Double clearValue;

    /**
     * 低阈值
     */
    Double lowValue;

    /**
     * 高阈值
     */
    Double highValue;

    /**
     * 低阈值回差
     */
    Double lowClearValue;

    /**
     * 高阈值回差
     */
    Double highClearValue;

    /**
     * Copies all nine settings, including trigger type and both hysteresis values, from the
     * single-threshold entity.
     */
    public ThresholdInfo4Level(ThresholdBaseEntity thresholdBaseEntity)
    {
        this.severity = thresholdBaseEntity.getSeverity();
        this.compareLogic = thresholdBaseEntity.getCompareLogic();
        this.raiseValue = thresholdBaseEntity.getRaiseValue();
        this.clearValue = thresholdBaseEntity.getClearValue();
        this.highValue = thresholdBaseEntity.getHighValue();
        this.lowValue = thresholdBaseEntity.getLowValue();
        this.highClearValue = thresholdBaseEntity.getHighClearValue();
        this.lowClearValue = thresholdBaseEntity.getLowClearValue();
        this.triggerType = thresholdBaseEntity.getTriggerType();
    }

    /**
     * Copies severity, compare logic, raise, clear, high and low values only; triggerType stays 0
     * and lowClearValue and highClearValue stay null for objects built this way.
     */
    public ThresholdInfo4Level(CombinationThresholdEntity thresholdBaseEntity)
    {
        this.severity = thresholdBaseEntity.getSeverity();
        this.compareLogic = thresholdBaseEntity.getCompareLogic();
        this.raiseValue = thresholdBaseEntity.getRaiseValue();
        this.clearValue = thresholdBaseEntity.getClearValue();
        this.highValue = thresholdBaseEntity.getHighValue();
        this.lowValue = thresholdBaseEntity.getLowValue();
    }

    /**
     * 获取阈值范围，范围格式为例如上限阈值[0, 30)， 下限阈值(30,100]
     * 
     * @return 阈值范围列表
     */
    public List<String> getRange()
    {
        // A new list on every call; callers get it empty when no branch below adds anything.
        List<String> rangList = new ArrayList<String>();

        // raiseValue acts as the switch for the whole range: with low 0.0, high 30.0 and raise
        // null the result is still an empty list.
        if(null == raiseValue)
        {
            return rangList;
        }

        ThresholdType type = ThresholdType.getEnum(compareLogic);
        switch(type)
        {
            // 上限阈值, 包含低阈值，不包含高阈值，例如[0,30)
            case UP:

                upRange(rangList);

                break;
            // 下限阈值，包含高阈值， 不包含低阈值，例如(30,100]
            case DOWN:
                downRange(rangList);
                break;
            case GREATERTHAN:
                greaterthanRange(rangList);
                break;
            case LESSTHAN:
                lessthanRange(rangList);
                break;
            case OUT:
                outRange(rangList);
                break;
            // A single-point interval from lowValue alone, e.g. lowValue 5.0 gives "[5.0,5.0]";
            // highValue is ignored and a null lowValue adds nothing.
            case EQUAL:
                if(lowValue != null)
                {
                    String range = "[" + lowValue + "," + lowValue + "]";
                    rangList.add(range);
                }
                break;
            // Reached for an enum constant not listed above; the list is returned empty.
            default:
                LOGGER.warn("No match is found.");

        }
        return rangList;
    }

    /**
     * Closed at the low end, open at the high end: low 0.0 and high 30.0 give "[0.0,30.0)"; low
     * only gives "[0.0,)" with a blank upper bound; a null low adds nothing even when high is set.
     */
    private void upRange(List<String> rangList)
    {
        String range = "";
        if((lowValue != null) && (highValue != null))
        {
            range = "[" + lowValue + "," + highValue + ")";
            rangList.add(range);
            return;
        }
        if((highValue == null) && (lowValue != null))
        {
            range = "[" + lowValue + ",)";
            rangList.add(range);
            return;
        }
    }

    /**
     * Open at the low end, closed at the high end: low 30.0 and high 100.0 give "(30.0,100.0]";
     * with high only, the fixed literal -1879048191 fills the lower bound; a null high adds
     * nothing.
     */
    private void downRange(List<String> rangList)
    {
        String range = "";
        if((lowValue != null) && (highValue != null))
        {
            range = "(" + lowValue + "," + highValue + "]";
            rangList.add(range);
            return;
        }
        if((lowValue == null) && (highValue != null))
        {
            range = "(-1879048191," + highValue + "]";
            rangList.add(range);
            return;
        }
    }

    /**
     * Uses the same "(low,high]" shape as downRange when both bounds exist, but the one-bound case
     * needs low: low 50.0 alone gives "(50.0,)"; high alone adds nothing.
     */
    private void greaterthanRange(List<String> rangList)
    {
        String range = "";
        if((lowValue != null) && (highValue != null))
        {
            range = "(" + lowValue + "," + highValue + "]";
            rangList.add(range);
            return;
        }
        if((highValue == null) && (lowValue != null))
        {
            range = "(" + lowValue + ",)";
            rangList.add(range);
            return;
        }
    }

    /**
     * Uses the same "[low,high)" shape as upRange when both bounds exist, but the one-bound case
     * needs high: high 20.0 alone gives "(-1879048191,20.0)"; low alone adds nothing.
     */
    private void lessthanRange(List<String> rangList)
    {
        String range = "";
        if((lowValue != null) && (highValue != null))
        {
            range = "[" + lowValue + "," + highValue + ")";
            rangList.add(range);
            return;
        }
        if((lowValue == null) && (highValue != null))
        {
            range = "(-1879048191," + highValue + ")";
            rangList.add(range);
            return;
        }
    }

    /**
     * The only formatter that can add two entries, one below low and one above high, each
     * independent of the other: low 10.0 and high 90.0 give "(-1879048191,10.0)" then "(90.0,)".
     */
    private void outRange(List<String> rangList)
    {
        if(lowValue != null)
        {
            String range1 = "(-1879048191," + lowValue + ")";
            rangList.add(range1);
        }
        if(highValue != null)
        {
            String range2 = "(" + highValue + ",)";
            rangList.add(range2);
        }
    }

    public int getSeverity()
    {
        return severity;
    }

    public int getCompareLogic()
    {
        return compareLogic;
    }

    public int getTriggerType()
    {
        return triggerType;
    }

    public Double getRaiseValue()
    {
        return raiseValue;
    }

    public Double getClearValue()
    {
        return clearValue;
    }

    public Double getLowValue()
    {
        return lowValue;
    }

    public Double getHighValue()
    {
        return highValue;
    }

    public Double getLowClearValue()
    {
        return lowClearValue;
    }

    public Double getHighClearValue()
    {
        return highClearValue;
    }

    public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    public void setCompareLogic(int compareLogic)
    {
        this.compareLogic = compareLogic;
    }

    public void setTriggerType(int triggerType)
    {
        this.triggerType = triggerType;
    }

    public void setRaiseValue(Double raiseValue)
    {
        this.raiseValue = raiseValue;
    }

    public void setClearValue(Double clearValue)
    {
        this.clearValue = clearValue;
    }

    public void setLowValue(Double lowValue)
    {
        this.lowValue = lowValue;
    }

    public void setHighValue(Double highValue)
    {
        this.highValue = highValue;
    }

    public void setLowClearValue(Double lowClearValue)
    {
        this.lowClearValue = lowClearValue;
    }

    public void setHighClearValue(Double highClearValue)
    {
        this.highClearValue = highClearValue;
    }

}
