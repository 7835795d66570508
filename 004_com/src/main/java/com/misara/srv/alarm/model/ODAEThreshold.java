/*
 * Holds one indicator's threshold setting, with Lombok value equality over all fields and setters
 * that return void.
 */
package com.misara.srv.alarm.model;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = false)
@NoArgsConstructor
public class ODAEThreshold {
    private String resInsId = "all";
    private String indicatorId;
    private String thresholds;
    private int compareLogic = 3;
    private long updateTime;

    /**
     * Two nulls count as equal. Otherwise full field equality decides first. Failing that, two
     * entries with non-null, equal threshold strings and the same compare logic still match, so
     * differing ids or update times are ignored.
     */
    public static boolean isEqualForOneIndicator(ODAEThreshold one,
                                                 ODAEThreshold anohter) {
        if (one == null && anohter == null) {
            return true;
        }
        if (one == null || anohter == null) {
            return false;
        }
        if (one.equals(anohter)) {
            return true;
        }
        if (one.getThresholds() == null || anohter.getThresholds() == null) {
            return false;
        }

        return one.getThresholds().equals(anohter.getThresholds())
                && one.getCompareLogic() == anohter.getCompareLogic();
    }
}
