package com.misara.srv.selfcollect.service.inf;

/**
 * interface of self-gerenate data collection
 *
 */
@FunctionalInterface
public interface SelfCollectService {

    /**
     * collect data for the given time and period
     *
     * @param timeId 时间戳
     * @param period 存取周期
     */
    void collect(long timeId, int period);
}
