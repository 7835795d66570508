/*
 * Forwards alarm event queries, together with the request context, to AlarmDataAppQueryService and
 * returns its response unchanged. The class adds no validation, conversion or logging.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineAlarmResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;
import com.misara.app.dataquery.service.inf.AlarmDataAppQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 专线告警接口资源实现
 *
 */
@Service
public class LeasedlineAlarmResourceWebDelegateImpl implements LeasedlineAlarmResourceWebDelegate {
    /**
     * Injected by type; this field is the only dependency the class has.
     */
    @Autowired
    private AlarmDataAppQueryService alarmDataAppQuery;

    /**
     * 查询告警
     *
     */
    @Override
    public AlarmEventResp getAlarmEvent(HttpContext context, AlarmInfoVO alarmParams)
        throws ServiceException {
        // The HttpContext is forwarded, so the query service can use request data that this class
        // does not read.
        return alarmDataAppQuery.getAlarmEvent(context, alarmParams);
    }

}
