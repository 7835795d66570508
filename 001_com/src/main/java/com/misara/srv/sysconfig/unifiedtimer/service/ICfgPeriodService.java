/*
 * Service contract for reading and updating a collector's timer period and start time, and for
 * triggering its sync.
 */
package com.misara.srv.sysconfig.unifiedtimer.service;

import com.huawei.utraffic.utrafficbasicservice.model.Result;

import java.util.Map;

public interface ICfgPeriodService {

    Map<String, Object> doGetPeriod(String collector);

    Result updatePeriod(String collector, Map<String, Object> para);

    Result doSync(String collector);

}
