/*
 * Mapper for timer records: UnifiedTimer loads them with getData and saves runs with
 * updateLastScheTimer.
 */
package com.misara.srv.sysconfig.unifiedtimer;

import java.util.List;

public interface TimerMapper {
    List<TimerBean> getData();

    void updateLastScheTimer(TimerBean tb);

    TimerBean getPeriod(String targetUrl);

    void updatePeriod(TimerBean tb);

}
