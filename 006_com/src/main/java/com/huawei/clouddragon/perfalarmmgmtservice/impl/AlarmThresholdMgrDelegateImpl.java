/*
 * Serves alarm threshold lookups. It passes the AlarmThresholdCondition filter straight to the
 * injected IAlarmThresholdService and returns its AlarmThreshold unchanged, without reading the
 * HttpContext.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmThresholdMgrDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThresholdCondition;
import com.misara.srv.alarm.threshold.service.inf.IAlarmThresholdService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmThresholdMgrDelegateImpl implements AlarmThresholdMgrDelegate {

    /**
     * Field-injected by Spring. This service is the class's only collaborator and its only state.
     */
    @Autowired
    private IAlarmThresholdService service;

    @Override
    public AlarmThreshold getAlarmThresholds(final HttpContext context, final AlarmThresholdCondition filterInfo) throws ServiceException {
        return this.service.getAlarmThresholds(filterInfo);
    }

}
