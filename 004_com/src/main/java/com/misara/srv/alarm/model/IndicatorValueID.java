/*
 * Identifies one indicator value by its resource indicator, collection period and time ID.
 */
package com.misara.srv.alarm.model;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
public class IndicatorValueID
{
    @NonNull
    private ResIndicatorID resIndicatorID;

    private int period;

    private long timeId;

    public static IndicatorValueID build(@NonNull ResIndicatorID resIndicatorID, int period, long timeId)
    {
        IndicatorValueID instance = new IndicatorValueID();
        instance.setResIndicatorID(resIndicatorID);
        instance.setPeriod(period);
        instance.setTimeId(timeId);

        return instance;
    }
}
