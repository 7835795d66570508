/*
 * Derives a threshold entity's high and low bounds from its raise value, severity level and
 * compare logic. generateValue sends levels 1 and 7 to addValueInHead, which uses only the
 * entity's own raise value. Levels 2 to 5, 8 and 9 go to addOtherValue, which also looks up a
 * lower level's raise value in a map keyed by the level number as text. Logic 1 or 3 puts the
 * raise value in the low bound, logic 2 or 4 puts it in the high bound, and any other logic sets
 * both bounds to it. The entity is changed in place, and level 6 or any unlisted level leaves it
 * unchanged.
 */
package com.huawei.nce.analyzer.utils;

import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;

import java.util.Map;
import java.util.Optional;

/**
 * This file composition generate util.
 */
public final class GenerateUtil
{

    private static final int ALARM_LEVEL_1 = 1;

    private static final int ALARM_LEVEL_2 = 2;

    private static final int ALARM_LEVEL_3 = 3;

    private static final int ALARM_LEVEL_4 = 4;

    private static final int ALARM_LEVEL_5 = 5;

    private static final int ALARM_LEVEL_7 = 7;

    private static final int ALARM_LEVEL_8 = 8;

    private static final int ALARM_LEVEL_9 = 9;

    private static final int LOGIC_1 = 1;

    private static final int LOGIC_2 = 2;

    private static final int LOGIC_3 = 3;

    private static final int LOGIC_4 = 4;

    private GenerateUtil()
    {

    }

    /**
     * Generate High or low threshold from Multiple threshold.
     *
     * @param entity  TemplateThresholdInfoEntity
     * @param indiThresValue threshold values keyed by level
     */
    public static void generateValue(TemplateThresholdInfoEntity entity,
                                     Map<String, ThresholdValue> indiThresValue)
    {
        // Without a raise value there is nothing to derive, and the bounds are left as they were.
        if (null == entity.getRaiseValue())
        {
            return;
        }

        Integer level = entity.getSeverity();

        // Switching on the Integer unboxes it, so a null severity throws NullPointerException.
        switch (level)
        {
            case ALARM_LEVEL_1:
            case ALARM_LEVEL_7:
                addValueInHead(entity);
                break;
            case ALARM_LEVEL_2:
            case ALARM_LEVEL_3:
            case ALARM_LEVEL_4:
            case ALARM_LEVEL_5:
            case ALARM_LEVEL_8:
            case ALARM_LEVEL_9:
                addOtherValue(entity, indiThresValue, level);
                break;
            default:
                break;
        }
    }

    private static void addValueInHead(TemplateThresholdInfoEntity entity)
    {
        // For head levels the other bound is set to null, leaving the threshold open on that side.
        if (entity.getCompareLogic() == LOGIC_1 || entity.getCompareLogic() == LOGIC_3)
        {
            entity.setHighValue(null);
            entity.setLowValue(entity.getRaiseValue());
        }
        else if (entity.getCompareLogic() == LOGIC_2 || entity.getCompareLogic() == LOGIC_4)
        {
            entity.setHighValue(entity.getRaiseValue());
            entity.setLowValue(null);
        }
        else
        {
            entity.setHighValue(entity.getRaiseValue());
            entity.setLowValue(entity.getRaiseValue());
        }
    }

    private static void addOtherValue(TemplateThresholdInfoEntity entity,
                                      Map<String, ThresholdValue> indiThresValue,
                                      Integer level)
    {
        if (entity.getCompareLogic() == LOGIC_1 || entity.getCompareLogic() == LOGIC_3)
        {
            // The lower level's raise value becomes the upper bound; e.g. level 3 with raise 80,
            // and map entries for 3 and for 2 with raise 90, gives low 80 and high 90, and the
            // bound is null when no lower value is found.
            entity.setHighValue(getNextLevelValue(indiThresValue, level).orElse(null));
            entity.setLowValue(entity.getRaiseValue());
        }
        else if (entity.getCompareLogic() == LOGIC_2 || entity.getCompareLogic() == LOGIC_4)
        {
            entity.setHighValue(entity.getRaiseValue());
            entity.setLowValue(getNextLevelValue(indiThresValue, level).orElse(null));
        }
        else
        {
            entity.setHighValue(entity.getRaiseValue());
            entity.setLowValue(entity.getRaiseValue());
        }
    }

    // Walks down the levels until one with a raise value is found.
    private static Optional<Double> getNextLevelValue(Map<String, ThresholdValue> indiThresValue, Integer level)
    {
        // strLevel is the entry for the current level; a step down returns the next level's value
        // only when both entries exist.
        ThresholdValue strLevel = indiThresValue.get(String.valueOf(level));
        if (level <= ALARM_LEVEL_1)
        {
            // At level 1 or below the walk returns that level's own raise value if present; e.g. a
            // walk from 2 with no entry for "2" ends here with level 1's raise value.
            return strLevel == null ? Optional.empty() : Optional.ofNullable(strLevel.getRaiseValue());
        }

        Integer nextLevel = level - 1;
        ThresholdValue strNextLevel = indiThresValue.get(String.valueOf(nextLevel));
        // A gap at either level moves the walk one level down.
        if (strLevel == null || strNextLevel == null)
        {
            return getNextLevelValue(indiThresValue, nextLevel);
        }

        Double nextValue = strNextLevel.getRaiseValue();
        // An entry without a raise value also keeps the walk going, and a walk from level L makes
        // at most L minus 1 recursive calls.
        return nextValue == null ? getNextLevelValue(indiThresValue, nextLevel) : Optional.of(nextValue);
    }
}
