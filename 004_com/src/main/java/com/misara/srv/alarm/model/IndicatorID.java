/*
 * Pairs a resource spec ID with an indicator ID; @Data builds equals and hashCode from both
 * fields, so equal pairs match as map keys.
 */
package com.misara.srv.alarm.model;

import java.util.Arrays;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class IndicatorID
{
    private Integer resSpecId;

    private Integer indicator;

    public static IndicatorID build(Integer resSpecId, Integer indicatorId)
    {
        IndicatorID instance = new IndicatorID();
        instance.setResSpecId(resSpecId);
        instance.setIndicator(indicatorId);

        return instance;
    }

    @Override
    public String toString()
    {
        // Joins with an underscore, so 12 and 7 give "12_7"; StringUtils.join writes a null
        // element as empty, so a null indicator gives "12_".
        return StringUtils.join(Arrays.asList(resSpecId, indicator), "_");
    }
}
